package app.loading;

/**
 * Dismisses the current dialog when it fires, whichever dialog that is.
 */
public final class ProgressDismissRunnable implements Runnable {
	public final LoadingDialog $host;

	@Override
	public final void run() {
		this.$host.dismiss();
	}

	public ProgressDismissRunnable(LoadingDialog $host) {
		this.$host = $host;
	}
}

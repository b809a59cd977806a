package app.loading;

/**
 * Dismisses the dialog it was posted for; a dismiss before it fires removes it.
 */
public final class ProgressDismissRunnable implements Runnable {
	public final LoadingDialog host;

	@Override
	public final void run() {
		this.host.dismiss();
	}

	public ProgressDismissRunnable(LoadingDialog host) {
		this.host = host;
	}
}

package app.loading;

/**
 * Dismisses whatever dialog is current when it fires, not necessarily the one it was posted for.
 */
public final class DismissRunnable implements Runnable {
	public final LoadingDialog $host;

	@Override
	public final void run() {
		this.$host.dismiss();
	}

	public DismissRunnable(LoadingDialog $host) {
		this.$host = $host;
	}
}

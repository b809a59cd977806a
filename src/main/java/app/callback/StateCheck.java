package app.callback;

public interface StateCheck {
	/**
	 * Answered synchronously by the implementer; true means ready.
	 */
	boolean isReady();
}

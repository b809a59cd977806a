package app.callback;

public interface SelectModeOwner {
	/**
	 * Leaves select mode; true when it was on, so a back press is used up.
	 */
	boolean leaveSelectMode();
}

/*
 * Tracks whether the app has any started activity by counting start and stop callbacks and turning
 * that count into a ForegroundState. Only the start and stop callbacks change anything; the other
 * callbacks and the constructor are empty.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

	public static ActivityTracker instance;
	/**
	 * Started minus stopped activities; the state is derived from this value alone.
	 */
	public int startedCount;
	public ActivityTracker.ForegroundState state = ActivityTracker.ForegroundState.BACKGROUND;

	public ActivityTracker(kotlin.jvm.internal.DefaultConstructorMarker marker) {
	}

	public void onActivityCreated(Activity activity, Bundle bundle) {
	}

	public void onActivityDestroyed(Activity activity) {
	}

	public void onActivityPaused(Activity activity) {
	}

	public void onActivityResumed(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}

	public void onActivityStarted(Activity activity) {
		int count = this.startedCount + 1;
		this.startedCount = count;
		ActivityTracker.ForegroundState newState;
		// A count of exactly 1 means the count was zero before this start, so 0 to 1 gives
		// RETURNED_TO_FOREGROUND, while 1 to 2 gives FOREGROUND.
		if(count == 1) {
			newState = ActivityTracker.ForegroundState.RETURNED_TO_FOREGROUND;
		} else {
			// Reached only when the count is zero or below after the increment, and the state is
			// then left as it was.
			if(count <= 1) {
				return;
			}
			newState = ActivityTracker.ForegroundState.FOREGROUND;
		}
		this.state = newState;
	}

	public void onActivityStopped(Activity activity) {
		int count = this.startedCount - 1;
		this.startedCount = count;
		// Dropping back to zero started activities, e.g. 1 to 0, marks the app as in the
		// background.
		if(this.startedCount == 0) {
			this.state = ActivityTracker.ForegroundState.BACKGROUND;
		}
	}



	public static enum ForegroundState {
		BACKGROUND,
		RETURNED_TO_FOREGROUND,
		FOREGROUND;

		private ForegroundState() {
		}
	}
}

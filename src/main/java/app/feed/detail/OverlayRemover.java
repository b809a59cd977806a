/*
 * Runs when the animation it is attached to ends. It removes MainActivity's splash view from the
 * root layout, drops the activity's reference to it, then calls handleIntent(null).
 */
package app.feed.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

import com.dalmetec.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayRemover extends AnimatorListenerAdapter {

    public final MainActivity activity;

    public OverlayRemover(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null animation ends in a NullPointerException.
        if (animation == null) {
            Intrinsics.checkNotNullParameter(animation, "animation");
        }
        FrameLayout frameLayout = this.activity.mRootLayout;
        if (frameLayout != null) {
            frameLayout.removeView(this.activity.mSplashView);
        }
        // The reference is cleared even when the root layout is null and nothing was removed.
        this.activity.mSplashView = null;
        // Called only after the splash view is gone.
        this.activity.handleIntent(null);
    }
}

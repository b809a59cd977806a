package app.feed.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

import com.dalmetec.activity.MainActivity;

import app.collections.g;

/**
 * Removes the splash overlay once its exit animation finishes, then lets the activity handle its
 * intent.
 */
public final class OverlayRemover extends AnimatorListenerAdapter {

    public final MainActivity activity;

    public OverlayRemover(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null animation ends in a NullPointerException from throw null.
        if (animation == null) {
            g.f("animation");
            throw null;
        }
        FrameLayout frameLayout = this.activity.rootLayout;
        if (frameLayout != null) {
            frameLayout.removeView(this.activity.splashView);
        }
        // Cleared even when rootLayout is null.
        this.activity.splashView = null;
        MainActivity mainActivity = this.activity;
        mainActivity.handleIntent(null);
    }
}

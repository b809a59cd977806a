/*
 * Finishes a theme change: when the circular reveal started by ThemeRevealConsumer ends, it
 * empties and hides both theme snapshot image views so they no longer hold their drawables or take
 * part in the layout.
 */
package app.feed.detail;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.dalmetec.R;

public final class CircularRevealListener implements Animator.AnimatorListener {
    /**
     * Kept only to reach its MainActivity's cached views; the start, cancel and repeat callbacks
     * do nothing.
     */
    public final ThemeRevealConsumer reveal;

    public CircularRevealListener(ThemeRevealConsumer themeRevealConsumer) {
        this.reveal = themeRevealConsumer;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Both views are cleared on every end, whichever one was animated, and Android also calls
        // this after a cancel, so a cancelled reveal still cleans up.
        ImageView imageView = (ImageView) this.reveal.activity.findCachedView(R.id.theme_image_view);
        imageView.setImageDrawable(null);
        imageView = (ImageView) this.reveal.activity.findCachedView(R.id.theme_image_view);
        imageView.setVisibility(View.GONE);
        imageView = (ImageView) this.reveal.activity.findCachedView(R.id.theme_image_view2);
        imageView.setImageDrawable(null);
        imageView = (ImageView) this.reveal.activity.findCachedView(R.id.theme_image_view2);
        imageView.setVisibility(View.GONE);
    }
}

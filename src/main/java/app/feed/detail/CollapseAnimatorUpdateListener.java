/*
 * Applies each frame of the caption height animation built by CollapseClickListener: the animated
 * pixel value becomes the caption's layout height, and requestLayout makes it take effect. Index 0
 * is used while expanding and 1 while shrinking; both do the same work.
 */
package app.feed.detail;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.dalmetec.R;

public final class CollapseAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Picks the branch in onAnimationUpdate; any value other than 0 or 1 reaches throw null and
     * raises a NullPointerException.
     */
    public final int index;
    public final Object owner;

    public CollapseAnimatorUpdateListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int i = index;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            // The value comes from ValueAnimator.ofInt, so its string form parses back to the same
            // int, e.g. 412.
            int height = Integer.parseInt(animator.getAnimatedValue().toString());
            TextView captionText = (TextView) ((CollapseClickListener) owner).activity.findCachedView(R.id.caption_text);
            captionText.getLayoutParams().height = height;
            ((TextView) ((CollapseClickListener) owner).activity.findCachedView(R.id.caption_text)).requestLayout();
            return;
        }
        int height = Integer.parseInt(animator.getAnimatedValue().toString());
        TextView captionText = (TextView) ((CollapseClickListener) owner).activity.findCachedView(R.id.caption_text);
        captionText.getLayoutParams().height = height;
        ((TextView) ((CollapseClickListener) owner).activity.findCachedView(R.id.caption_text)).requestLayout();
    }
}

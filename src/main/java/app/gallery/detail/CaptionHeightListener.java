/*
 * Applies each frame of the caption height animation that CaptionCollapseListener starts. The
 * animated int becomes the layout height of the fragment's caption_text view, and requestLayout
 * makes that height take effect. Modes 0 and 1 run the same steps, and any other mode throws a
 * NullPointerException.
 */
package app.gallery.detail;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.dalmetec.R;

import kotlin.jvm.internal.Intrinsics;

public final class CaptionHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    /**
     * Must be a CaptionCollapseListener, because it is cast to one on every frame to reach its
     * fragment.
     */
    public final Object owner;

    public CaptionHeightListener(int mode, Object owner){
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator it) {
        switch (mode){
            case 0:
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // The animator is built with ofInt, so the value is an Integer; its string parses
                // back to the same int.
                int value0 = Integer.parseInt( it.getAnimatedValue().toString());
                TextView txtControl0 = (TextView) ((CaptionCollapseListener)owner).fragment.findCachedView(R.id.caption_text);
                Intrinsics.checkNotNullExpressionValue(txtControl0, "caption_text");
                // Changing the existing params has no visible effect until the next layout pass,
                // so requestLayout follows.
                txtControl0.getLayoutParams().height = value0;
                ((TextView) ((CaptionCollapseListener)owner).fragment.findCachedView(R.id.caption_text)).requestLayout();
                break;
            // Does the same as mode 0; the creator passes 0 when expanding and 1 when collapsing.
            case 1:
                Intrinsics.checkNotNullExpressionValue(it, "it");
                int value1 = Integer.parseInt( it.getAnimatedValue().toString());
                TextView txtControl1 = (TextView) ((CaptionCollapseListener)owner).fragment.findCachedView(R.id.caption_text);
                Intrinsics.checkNotNullExpressionValue(txtControl1, "caption_text");
                txtControl1.getLayoutParams().height = value1;
                ((TextView) ((CaptionCollapseListener)owner).fragment.findCachedView(R.id.caption_text)).requestLayout();
                break;
            default:
                throw null;
        }
    }
}

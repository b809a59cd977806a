/*
 * Applies each frame of the caption height animation that CollapseToggleListener starts for a
 * VideoFragment. Each animated int is written into caption_text's layout height, and requestLayout
 * then applies it. Modes 0 and 1 behave the same, and any other mode throws a
 * NullPointerException.
 */
package app.gallery.detail;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.dalmetec.R;

import kotlin.jvm.internal.Intrinsics;

public final class CollapseHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    /**
     * Must be a CollapseToggleListener, because each frame casts it to reach that listener's
     * VideoFragment.
     */
    public final Object owner;

    public CollapseHeightListener(int mode, Object owner){
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator it) {
        switch (mode){
            case 0:
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // ofInt produces an Integer, so parsing its string returns the same int value.
                int value0 = Integer.parseInt( it.getAnimatedValue().toString());
                TextView txtControl0 = (TextView) ((CollapseToggleListener)owner).fragment.findCachedView(R.id.caption_text);
                Intrinsics.checkNotNullExpressionValue(txtControl0, "caption_text");
                // The new height only shows after a layout pass, which the following requestLayout
                // asks for.
                txtControl0.getLayoutParams().height = value0;
                ((TextView) ((CollapseToggleListener)owner).fragment.findCachedView(R.id.caption_text)).requestLayout();
                break;
            // Matches mode 0; CollapseToggleListener uses 0 for expanding and 1 for collapsing.
            case 1:
                Intrinsics.checkNotNullExpressionValue(it, "it");
                int value1 = Integer.parseInt( it.getAnimatedValue().toString());
                TextView txtControl1 = (TextView) ((CollapseToggleListener)owner).fragment.findCachedView(R.id.caption_text);
                Intrinsics.checkNotNullExpressionValue(txtControl1, "caption_text");
                txtControl1.getLayoutParams().height = value1;
                ((TextView) ((CollapseToggleListener)owner).fragment.findCachedView(R.id.caption_text)).requestLayout();
                break;
            default:
                throw null;
        }
    }
}

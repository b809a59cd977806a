/*
 * Toggles the caption's collapse button inside a VideoFragment. It flips the button's selected
 * state, sets the fold or unfold label from the new state, and animates caption_text from its
 * measured height to 320 dp when selected or 100 dp when not. CollapseHeightListener applies each
 * animated height, reaching the fragment through this listener's fragment field.
 */
package app.gallery.detail;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmetec.R;

import kotlin.jvm.internal.Intrinsics;

public final class CollapseToggleListener implements View.OnClickListener{

    /**
     * Every view lookup goes through this fragment's findCachedView, including those in
     * CollapseHeightListener.
     */
    public final VideoFragment fragment;

    public CollapseToggleListener(VideoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Toggle collapse button state
        Button btnCollapse = (Button) fragment.findCachedView(R.id.collapse_button);
        // A null lookup, as happens once the fragment's view is gone, throws at this check.
        Intrinsics.checkNotNullExpressionValue(btnCollapse, "collapse_button");
        Button collapse_button = (Button) fragment.findCachedView(R.id.collapse_button);
        Intrinsics.checkNotNullExpressionValue(collapse_button, "collapse_button");
        // Later steps read the selected state set here, not the state before the click.
        btnCollapse.setSelected(!collapse_button.isSelected());
        Button btnCollapse2 = (Button) fragment.findCachedView(R.id.collapse_button);
        Intrinsics.checkNotNullExpressionValue(btnCollapse2, "collapse_button");
        Button collapse_button2 = (Button) fragment.findCachedView(R.id.collapse_button);
        Intrinsics.checkNotNullExpressionValue(collapse_button2, "collapse_button");
        btnCollapse2.setText(collapse_button2.isSelected() ? fragment.getString(R.string.fold) : fragment.getString(R.string.unfold));

        Button btnCollapse3 = (Button) fragment.findCachedView(R.id.collapse_button);
        Intrinsics.checkNotNullExpressionValue(btnCollapse3, "collapse_button");
        ValueAnimator anim;
        if (btnCollapse3.isSelected()) {
            // The target is 320 dp in pixels: at density 3.0 the caption grows from its measured
            // height toward 960 px.
            anim = ValueAnimator.ofInt(((TextView) fragment.findCachedView(R.id.caption_text)).getMeasuredHeight(), (int) (320 * Resources.getSystem().getDisplayMetrics().density));
            anim.addUpdateListener(new CollapseHeightListener(0, this));
        } else {
            // The collapsed target is 100 dp, which is 300 px at density 3.0, starting from the
            // caption's current measured height.
            anim = ValueAnimator.ofInt(((TextView) fragment.findCachedView(R.id.caption_text)).getMeasuredHeight(), (int) (100 * Resources.getSystem().getDisplayMetrics().density));
            anim.addUpdateListener(new CollapseHeightListener(1, this));
        }
        anim.start();

    }
}

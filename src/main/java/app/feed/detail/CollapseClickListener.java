/*
 * Toggles the caption between an expanded and a shrunk height when the collapse button is clicked.
 * The button's selected state holds the mode and its label is swapped to match. A ValueAnimator
 * then runs from the caption's measured height to the target, handing each frame to a
 * CollapseAnimatorUpdateListener.
 */
package app.feed.detail;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmetec.R;
import com.dalmetec.activity.FeedDetailActivity;

public final class CollapseClickListener implements View.OnClickListener {
    public final FeedDetailActivity activity;

    public CollapseClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Button button = (Button) activity.findCachedView(R.id.collapse_button);
        Button currentButton = (Button) activity.findCachedView(R.id.collapse_button);
        // The flag flips first and every later read sees the new state, so selected means
        // expanding.
        button.setSelected(!currentButton.isSelected());
        Button textButton = (Button) activity.findCachedView(R.id.collapse_button);
        Button selectedButton = (Button) activity.findCachedView(R.id.collapse_button);
        int textRes;
        // Selected shows the fold label, offering to collapse again; unselected shows unfold.
        if (selectedButton.isSelected()) {
            textRes = R.string.fold;
        } else {
            textRes = R.string.unfold;
        }
        textButton.setText(activity.getString(textRes));
        Button stateButton = (Button) activity.findCachedView(R.id.collapse_button);
        ValueAnimator animator;
        CollapseAnimatorUpdateListener listener;
        if (stateButton.isSelected()) {
            TextView captionText = (TextView) activity.findCachedView(R.id.caption_text);
            int startHeight = captionText.getMeasuredHeight();
            // The dp targets use the system display density rather than the activity's resources:
            // at density 2.0 the expand target is 640 px and the shrink target 200 px.
            Resources system = Resources.getSystem();
            // Expand the caption to 320dp
            animator = ValueAnimator.ofInt(startHeight, (int) (320 * system.getDisplayMetrics().density));
            // The index only tells the update listener which branch created it.
            listener = new CollapseAnimatorUpdateListener(0, this);
        } else {
            TextView captionText = (TextView) activity.findCachedView(R.id.caption_text);
            int startHeight = captionText.getMeasuredHeight();
            Resources system = Resources.getSystem();
            // Shrink the caption to 100dp
            animator = ValueAnimator.ofInt(startHeight, (int) (100 * system.getDisplayMetrics().density));
            listener = new CollapseAnimatorUpdateListener(1, this);
        }
        animator.addUpdateListener(listener);
        animator.start();
    }
}

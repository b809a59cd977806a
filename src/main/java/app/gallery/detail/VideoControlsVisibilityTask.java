/*
 * Runs as a start or end action of the fade that VideoControlsListener starts, so the controls'
 * visibility changes only at that point of the animation.
 */
package app.gallery.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalmetec.R;

/** Hides (kind 0) or shows (kinds 1 and 2) the controls layout. */
public final class VideoControlsVisibilityTask implements Runnable {
    public final int kind;
    /**
     * Must be a VideoFragment, which run casts it to before looking up the controls layout.
     */
    public final Object target;

    public VideoControlsVisibilityTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            RelativeLayout relativeLayout = (RelativeLayout) ((VideoFragment) this.target).findCachedView(R.id.controls_layout);
            // INVISIBLE keeps the layout's space, and isShown then reads false, so the next tap
            // fades the controls in.
            relativeLayout.setVisibility(View.INVISIBLE);
        } else if (i == 1) {
            RelativeLayout relativeLayout2 = (RelativeLayout) ((VideoFragment) this.target).findCachedView(R.id.controls_layout);
            relativeLayout2.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            RelativeLayout relativeLayout3 = (RelativeLayout) ((VideoFragment) this.target).findCachedView(R.id.controls_layout);
            relativeLayout3.setVisibility(View.VISIBLE);
        } else {
            // Any other kind throws NullPointerException.
            throw null;
        }
    }
}

/*
 * Runnable used as an animation start or end action that sets the visibility of the fragment's
 * controls layout around a fade from ImageControlsListener.
 */
package app.gallery.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalmetec.R;

/** Hides (kind 0) or shows (kinds 1 and 2) the controls layout. */
public final class ImageControlsVisibilityTask implements Runnable {
    public final int kind;
    public final Object target;

    public ImageControlsVisibilityTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            RelativeLayout relativeLayout = (RelativeLayout) ((ImageDetailFragment) this.target).findCachedView(R.id.controls_layout);
            // INVISIBLE rather than GONE, so the hidden controls keep their layout space.
            relativeLayout.setVisibility(View.INVISIBLE);
        } else if (i == 1) {
            RelativeLayout relativeLayout2 = (RelativeLayout) ((ImageDetailFragment) this.target).findCachedView(R.id.controls_layout);
            // Kind 1 runs as a start action so the layout is drawn while its alpha rises; kind 2
            // sets the same state again when the fade-in ends.
            relativeLayout2.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            RelativeLayout relativeLayout3 = (RelativeLayout) ((ImageDetailFragment) this.target).findCachedView(R.id.controls_layout);
            relativeLayout3.setVisibility(View.VISIBLE);
        } else {
            throw null;
        }
    }
}

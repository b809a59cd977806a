/*
 * Handles clicks on the image detail screen for the ImageDetailFragment held in target. Kind 0
 * toggles the activity's top bar and fades the controls layout in or out. Kinds 1 and 2 hand the
 * file at the fragment's path to ShareHelper with the "instagram" or "twitter" tag. The fade works
 * with ImageControlsVisibilityTask, which sets the layout's visibility at the start or end of the
 * animation.
 */
package app.gallery.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import app.core.ShareHelper;

import com.dalmetec.R;
import com.dalmetec.activity.GalleryDetailActivity;

import java.io.File;

public final class ImageControlsListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ImageControlsListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ShareHelper shareHelper = ShareHelper.INSTANCE;
                Context context = ((ImageDetailFragment) this.target).requireContext();
                shareHelper.shareFile(context, new File(((ImageDetailFragment) this.target).getPath()), "instagram");
            } else if (i == 2) {
                ShareHelper shareHelper = ShareHelper.INSTANCE;
                Context context = ((ImageDetailFragment) this.target).requireContext();
                shareHelper.shareFile(context, new File(((ImageDetailFragment) this.target).getPath()), "twitter");
            } else {
                throw null;
            }
            return;
        }
        ((GalleryDetailActivity) ((ImageDetailFragment) this.target).requireActivity()).toggleTopBar();
        ImageDetailFragment fragment = (ImageDetailFragment) this.target;
        // isShown is also false when an ancestor is not visible, and that case takes the fade-in
        // branch.
        boolean shown = ((RelativeLayout) fragment.findCachedView(R.id.controls_layout)).isShown();
        ViewPropertyAnimator animator = ((RelativeLayout) fragment.findCachedView(R.id.controls_layout)).animate();
        if (shown) {
            // Visibility becomes INVISIBLE only after alpha reaches 0, so the fade-out stays on
            // screen until it ends.
            animator.alpha(0.0f).withEndAction(new ImageControlsVisibilityTask(0, fragment));
        } else {
            // VISIBLE must be set before the animation starts, because an INVISIBLE view would not
            // draw its rising alpha.
            animator.alpha(1.0f)
                    .withStartAction(new ImageControlsVisibilityTask(1, fragment))
                    .withEndAction(new ImageControlsVisibilityTask(2, fragment));
        }
    }
}

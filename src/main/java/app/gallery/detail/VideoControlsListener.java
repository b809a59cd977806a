/*
 * Handles clicks on the video detail screen for the VideoFragment held in target. Kind 0 toggles
 * the activity's top bar and fades the controls layout. Kinds 1 and 2 share the file at the
 * fragment's path through ShareHelper with the "instagram" or "twitter" tag.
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

public final class VideoControlsListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public VideoControlsListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ShareHelper shareHelper = ShareHelper.INSTANCE;
                Context context = ((VideoFragment) this.target).requireContext();
                shareHelper.shareFile(context, new File(((VideoFragment) this.target).getPath()), "instagram");
            } else if (i == 2) {
                ShareHelper shareHelper = ShareHelper.INSTANCE;
                Context context = ((VideoFragment) this.target).requireContext();
                shareHelper.shareFile(context, new File(((VideoFragment) this.target).getPath()), "twitter");
            } else {
                throw null;
            }
            return;
        }
        ((GalleryDetailActivity) ((VideoFragment) this.target).requireActivity()).toggleTopBar();
        VideoFragment fragment = (VideoFragment) this.target;
        // The layout's current isShown state sets the direction: if it is shown, the layout fades
        // out; in every other case, it fades in.
        boolean shown = ((RelativeLayout) fragment.findCachedView(R.id.controls_layout)).isShown();
        ViewPropertyAnimator animator = ((RelativeLayout) fragment.findCachedView(R.id.controls_layout)).animate();
        if (shown) {
            // Kind 0 runs only when alpha reaches 0. On the fade-in below, kind 1 runs before the
            // animation starts and kind 2 after it ends.
            animator.alpha(0.0f).withEndAction(new VideoControlsVisibilityTask(0, fragment));
        } else {
            animator.alpha(1.0f)
                    .withStartAction(new VideoControlsVisibilityTask(1, fragment))
                    .withEndAction(new VideoControlsVisibilityTask(2, fragment));
        }
    }
}

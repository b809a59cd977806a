/*
 * Runnable that sets the gallery top bar's visibility, chosen by mode: 0 hides it and 1 or 2 shows
 * it. GalleryDetailActivity.toggleTopBar hands these tasks to the animator as start and end
 * actions.
 */
package com.dalmetec.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.dalmetec.R;

import kotlin.jvm.internal.Intrinsics;

// Hides or shows the gallery's top bar at the start or end of its fade.
public final class VisibilityToggleTask implements Runnable {
    /**
     * 0 gives INVISIBLE, and 1 and 2 both give VISIBLE; any other mode throws NullPointerException
     * when run.
     */
    public final int mode;
    /**
     * Cast to GalleryDetailActivity on each run, so it must be one.
     */
    public final Object target;

    @Override
    public final void run() {
        LinearLayout topLayout;
        switch(this.mode) {
            case 0:
                topLayout = (LinearLayout) ((GalleryDetailActivity) this.target).findCachedView(R.id.top_layout);
                Intrinsics.checkNotNullExpressionValue(topLayout, "top_layout");
                // INVISIBLE rather than GONE, so the bar keeps its layout space while hidden.
                topLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                topLayout = (LinearLayout) ((GalleryDetailActivity) this.target).findCachedView(R.id.top_layout);
                Intrinsics.checkNotNullExpressionValue(topLayout, "top_layout");
                topLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                topLayout = (LinearLayout) ((GalleryDetailActivity) this.target).findCachedView(R.id.top_layout);
                Intrinsics.checkNotNullExpressionValue(topLayout, "top_layout");
                topLayout.setVisibility(View.VISIBLE);
                break;
            default:
                throw null;
        }

    }

    public VisibilityToggleTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}

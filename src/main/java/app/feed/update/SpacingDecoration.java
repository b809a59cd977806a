/*
 * Gives each RecyclerView item a left inset of 8 density-independent pixels, converted to pixels
 * with the system display density; the other sides of the rect are left as passed in.
 */
package app.feed.update;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (outRect == null) {
            Intrinsics.checkNotNullParameter(outRect, "outRect");
            throw null;
        }
        if (state == null) {
            Intrinsics.checkNotNullParameter(state, "state");
            throw null;
        }
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        // The cast truncates: at density 2.625 this is 8 × 2.625 = 21.0, giving 21 pixels, and at
        // density 1.5 it gives 12.
        outRect.left = (int) (8 * system.getDisplayMetrics().density);
    }
}

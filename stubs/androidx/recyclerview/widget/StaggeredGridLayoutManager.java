// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager (AndroidX RecyclerView, not
// served here): spanCount equal columns, each item going to the column that ends first;
// RecyclerView places the items.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    private final int mSpanCount;
    private final boolean mVertical;

    /** From a layout's XML: the RecyclerView's spanCount (1 when not given) and android:orientation. */
    public StaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mVertical = attrInt(attrs, "orientation", 1) == 1;
        mSpanCount = Math.max(1, attrInt(attrs, "spanCount", 1));
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    /** For each column, the last position in sight in it, or -1; into may be null. */
    public int[] findLastVisibleItemPositions(int[] into) {
        if (into == null) {
            into = new int[mSpanCount];
        }
        Arrays.fill(into, -1);
        RecyclerView rv = mRecyclerView;
        if (rv != null) {
            for (int i = 0; i < rv.mHolders.size(); i++) {
                RecyclerView.ViewHolder holder = rv.mHolders.get(i);
                if (rv.isVisible(holder) && holder.mLane < into.length) {
                    into[holder.mLane] = i;
                }
            }
        }
        return into;
    }

    @Override
    boolean isVertical() {
        return mVertical;
    }

    @Override
    int lanes() {
        return mSpanCount;
    }

    @Override
    boolean isStaggered() {
        return true;
    }
}

// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView, not served
// here): a vertical or horizontal list, one item after another; RecyclerView places the items.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    final boolean mVertical;

    LinearLayoutManager(boolean vertical) {
        mVertical = vertical;
    }

    /** From a layout's XML: the RecyclerView's android:orientation, vertical when not given. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(attrInt(attrs, "orientation", 1) == 1);
    }

    @Override
    boolean isVertical() {
        return mVertical;
    }

    /** The last position whose view is at least partly in sight, or -1 when none is. */
    public int findLastVisibleItemPosition() {
        RecyclerView rv = mRecyclerView;
        if (rv != null) {
            for (int i = rv.mHolders.size() - 1; i >= 0; i--) {
                if (rv.isVisible(rv.mHolders.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }
}

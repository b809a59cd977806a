// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView, not served here).
// A ViewGroup that creates and binds a view holder for every item of its Adapter, places the item
// views in a list, grid or staggered grid as its LayoutManager says, re-binds on the notify* calls,
// and tells its OnScrollListeners when scrollBy moves the content or a layout changes the visible
// items (then with 0, 0). Only the members the app calls are here.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.IdentityHashMap;

public class RecyclerView extends ViewGroup {

    Adapter mAdapter;
    LayoutManager mLayout;
    /** One holder per adapter position; null where an inserted item is not created yet. */
    final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final IdentityHashMap<View, ViewHolder> mHolderByView = new IdentityHashMap<>();
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final State mState = new State();
    private final Rect mTmpRect = new Rect();
    private boolean mFullUpdate;
    private boolean mUpdatePosted;
    private int mContentLength;
    private int mFirstVisible = -1;
    private int mLastVisible = -1;
    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            mUpdatePosted = false;
            applyUpdates();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String name = LayoutManager.attrValue(attrs, "layoutManager");
        if (name != null) {
            setLayoutManager(LayoutManager.create(context, name, attrs));
        }
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        for (ViewHolder holder : mHolders) {
            release(holder);
        }
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        dataSetChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            // There is no check that the manager already serves another list, unlike AndroidX,
            // which throws IllegalArgumentException in that case.
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = mHolderByView.get(child);
        return holder == null ? -1 : holder.getAdapterPosition();
    }

    /** Moves the content along the layout's axis, as far as there is content, and reports it. */
    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) {
            return;
        }
        boolean vertical = mLayout.isVertical();
        int current = vertical ? getScrollY() : getScrollX();
        int next = Math.max(0, Math.min(maxScroll(), current + (vertical ? y : x)));
        if (next == current) {
            return;
        }
        if (vertical) {
            // This moves the view's own scroll offset, so getScrollX and getScrollY change;
            // AndroidX keeps them at 0 and offsets the children instead.
            super.scrollTo(getScrollX(), next);
        } else {
            super.scrollTo(next, getScrollY());
        }
        updateVisibleRange();
        dispatchScrolled(vertical ? 0 : next - current, vertical ? next - current : 0);
    }

    // ---- adapter changes: the holder list follows each change at once, binding waits for the next
    // layout or the posted update, when the adapter's data is whole again ----

    void dataSetChanged() {
        mFullUpdate = true;
        scheduleUpdate();
    }

    void itemRangeChanged(int start, int count) {
        for (int i = start; i < start + count && i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            if (holder != null) {
                holder.mNeedsBind = true;
            }
        }
        scheduleUpdate();
    }

    void itemRangeInserted(int start, int count) {
        if (!mFullUpdate && start <= mHolders.size()) {
            for (int i = 0; i < count; i++) {
                mHolders.add(start, null);
            }
            renumber();
        } else {
            mFullUpdate = true;
        }
        scheduleUpdate();
    }

    void itemRangeRemoved(int start, int count) {
        if (!mFullUpdate && start + count <= mHolders.size()) {
            for (int i = 0; i < count; i++) {
                release(mHolders.remove(start));
            }
            renumber();
        } else {
            mFullUpdate = true;
        }
        scheduleUpdate();
    }

    private void renumber() {
        for (int i = 0; i < mHolders.size(); i++) {
            if (mHolders.get(i) != null) {
                mHolders.get(i).mPosition = i;
            }
        }
    }

    private void scheduleUpdate() {
        if (!mUpdatePosted) {
            mUpdatePosted = true;
            post(mUpdateRunnable);
        }
        requestLayout();
    }

    private void release(ViewHolder holder) {
        if (holder != null) {
            removeViewInLayout(holder.itemView);
            mHolderByView.remove(holder.itemView);
            holder.mOwner = null;
            holder.mPosition = -1;
        }
    }

    /** Creates the missing holders and binds every holder whose item changed. */
    private void applyUpdates() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        if (mFullUpdate || mHolders.size() != count) {
            mFullUpdate = false;
            while (mHolders.size() > count) {
                release(mHolders.remove(mHolders.size() - 1));
            }
            while (mHolders.size() < count) {
                mHolders.add(null);
            }
            for (ViewHolder holder : mHolders) {
                if (holder != null) {
                    holder.mNeedsBind = true;
                }
            }
        }
        boolean added = false;
        for (int i = 0; i < count; i++) {
            ViewHolder holder = mHolders.get(i);
            int type = mAdapter.getItemViewType(i);
            if (holder != null && holder.mItemViewType != type) {
                release(holder);
                holder = null;
            }
            if (holder == null) {
                holder = mAdapter.createViewHolder(this, type);
                holder.mOwner = this;
                holder.mNeedsBind = true;
                mHolders.set(i, holder);
                mHolderByView.put(holder.itemView, holder);
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                lp = lp == null ? generateDefaultLayoutParams() : checkLayoutParams(lp) ? lp : generateLayoutParams(lp);
                addViewInLayout(holder.itemView, -1, lp, true);
                added = true;
            }
            holder.mPosition = i;
            if (holder.mNeedsBind) {
                holder.mNeedsBind = false;
                mAdapter.bindViewHolder(holder, i);
            }
        }
        if (added) {
            invalidate();
        }
    }

    // ---- measuring and placing the item views ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        applyUpdates();
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        boolean vertical = mLayout.isVertical();
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainPadStart = vertical ? getPaddingTop() : getPaddingLeft();
        int mainPad = mainPadStart + (vertical ? getPaddingBottom() : getPaddingRight());
        int crossPadStart = vertical ? getPaddingLeft() : getPaddingTop();
        int crossPad = crossPadStart + (vertical ? getPaddingRight() : getPaddingBottom());
        int mainMode = MeasureSpec.getMode(mainSpec);
        int mainAvail = Math.max(0, MeasureSpec.getSize(mainSpec) - mainPad);
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossAvail = crossMode == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);

        int lanes = Math.max(1, mLayout.lanes());
        int laneSize = crossAvail / lanes;
        int[] laneEnd = new int[lanes];
        int lane = 0;
        int rowStart = 0;
        int rowEnd = 0;
        int crossMax = 0;
        Rect insets = new Rect();
        // Every item is measured and placed, whether on screen or not; AndroidX lays out only the
        // items in sight and recycles the rest.
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            View child = holder.itemView;
            int span = 1;
            int start;
            if (mLayout.isStaggered()) {
                lane = 0;
                for (int l = 1; l < lanes; l++) {
                    if (laneEnd[l] < laneEnd[lane]) {
                        lane = l;
                    }
                }
                start = laneEnd[lane];
            } else {
                span = Math.max(1, Math.min(lanes, mLayout.spanSize(i)));
                if (lane + span > lanes) {
                    rowStart = rowEnd;
                    lane = 0;
                }
                start = rowStart;
            }
            insets.set(0, 0, 0, 0);
            for (ItemDecoration decor : mDecorations) {
                mTmpRect.set(0, 0, 0, 0);
                decor.getItemOffsets(mTmpRect, child, this, mState);
                insets.left += mTmpRect.left;
                insets.top += mTmpRect.top;
                insets.right += mTmpRect.right;
                insets.bottom += mTmpRect.bottom;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int mainBefore = vertical ? insets.top + lp.topMargin : insets.left + lp.leftMargin;
            int mainAround = mainBefore + (vertical ? insets.bottom + lp.bottomMargin : insets.right + lp.rightMargin);
            int crossBefore = vertical ? insets.left + lp.leftMargin : insets.top + lp.topMargin;
            int crossAround = crossBefore + (vertical ? insets.right + lp.rightMargin : insets.bottom + lp.bottomMargin);
            int lpMain = vertical ? lp.height : lp.width;
            int childCrossSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(laneSize * span,
                    crossMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY),
                    crossAround, vertical ? lp.width : lp.height);
            int childMainSpec;
            if (lpMain >= 0) {
                childMainSpec = MeasureSpec.makeMeasureSpec(lpMain, MeasureSpec.EXACTLY);
            } else if (lpMain == LayoutParams.MATCH_PARENT && mainMode != MeasureSpec.UNSPECIFIED) {
                childMainSpec = MeasureSpec.makeMeasureSpec(Math.max(0, mainAvail - mainAround), MeasureSpec.EXACTLY);
            } else {
                childMainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            int childMain = 0;
            int childCross = 0;
            if (child.getVisibility() != GONE) {
                child.measure(vertical ? childCrossSpec : childMainSpec, vertical ? childMainSpec : childCrossSpec);
                childMain = vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
                childCross = vertical ? child.getMeasuredWidth() : child.getMeasuredHeight();
            }
            holder.mLane = lane;
            holder.mMainStart = mainPadStart + start + mainBefore;
            holder.mCrossStart = crossPadStart + lane * laneSize + crossBefore;
            int end = start + mainAround + childMain;
            crossMax = Math.max(crossMax, lane * laneSize + crossAround + childCross);
            if (mLayout.isStaggered()) {
                laneEnd[lane] = end;
            } else {
                rowEnd = Math.max(rowEnd, end);
                lane += span;
            }
        }
        if (mLayout.isStaggered()) {
            rowEnd = 0;
            for (int end : laneEnd) {
                rowEnd = Math.max(rowEnd, end);
            }
        }
        mContentLength = rowEnd;
        int main = resolveSize(mContentLength + mainPad, mainSpec);
        int cross = crossMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(crossSpec) : resolveSize(crossMax + crossPad, crossSpec);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        boolean vertical = mLayout.isVertical();
        for (ViewHolder holder : mHolders) {
            if (holder == null) {
                continue;
            }
            View child = holder.itemView;
            int x = vertical ? holder.mCrossStart : holder.mMainStart;
            int y = vertical ? holder.mMainStart : holder.mCrossStart;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
        int max = maxScroll();
        if (vertical && getScrollY() > max) {
            super.scrollTo(getScrollX(), max);
        } else if (!vertical && getScrollX() > max) {
            super.scrollTo(max, getScrollY());
        }
        int first = mFirstVisible;
        int last = mLastVisible;
        updateVisibleRange();
        if (first != mFirstVisible || last != mLastVisible) {
            dispatchScrolled(0, 0);
        }
    }

    private int maxScroll() {
        boolean vertical = mLayout.isVertical();
        int viewport = vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, mContentLength - viewport);
    }

    private void updateVisibleRange() {
        mFirstVisible = -1;
        mLastVisible = -1;
        for (int i = 0; i < mHolders.size(); i++) {
            if (isVisible(mHolders.get(i))) {
                if (mFirstVisible < 0) {
                    mFirstVisible = i;
                }
                mLastVisible = i;
            }
        }
    }

    /** Whether the holder's view lies, at least partly, inside the visible part of the content. */
    boolean isVisible(ViewHolder holder) {
        if (holder == null || holder.itemView.getVisibility() == GONE || mLayout == null) {
            return false;
        }
        View v = holder.itemView;
        if (mLayout.isVertical()) {
            return v.getBottom() > v.getTop() && v.getBottom() > getScrollY() + getPaddingTop()
                    && v.getTop() < getScrollY() + getHeight() - getPaddingBottom();
        }
        return v.getRight() > v.getLeft() && v.getRight() > getScrollX() + getPaddingLeft()
                && v.getLeft() < getScrollX() + getWidth() - getPaddingRight();
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // This gives plain MarginLayoutParams whether or not a LayoutManager is set; AndroidX asks
        // the LayoutManager for RecyclerView.LayoutParams and throws IllegalStateException when
        // there is none.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<>();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // The flag is only stored and never read here; AndroidX throws IllegalStateException
            // when the adapter already has observers, and uses stable ids to match holders across
            // notifyDataSetChanged.
            mHasStableIds = hasStableIds;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            onBindViewHolder(holder, position);
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.dataSetChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.itemRangeChanged(position, 1);
            }
        }

        /** The payload only names what changed; the whole item is bound again. */
        public final void notifyItemChanged(int position, Object payload) {
            notifyItemChanged(position);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.itemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.itemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView mOwner;
        int mPosition = -1;
        int mItemViewType;
        boolean mNeedsBind;
        int mLane;
        int mMainStart;
        int mCrossStart;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The item's position in the adapter, or -1 when the holder is in no list. */
        public final int getAdapterPosition() {
            return mOwner == null ? -1 : mPosition;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        /** The number of items in the adapter of the list this manager lays out. */
        public int getItemCount() {
            Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }

        boolean isVertical() {
            return true;
        }

        /** Columns (rows when horizontal) the items are spread over. */
        int lanes() {
            return 1;
        }

        /** Lanes the item at the position takes, for managers that fill row by row. */
        int spanSize(int position) {
            return 1;
        }

        /** Whether each item goes to the lane that ends first instead of filling rows. */
        boolean isStaggered() {
            return false;
        }

        /** The attribute of that name in a layout's XML, whatever its namespace, or null. */
        static String attrValue(AttributeSet attrs, String name) {
            if (attrs != null) {
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    if (name.equals(attrs.getAttributeName(i))) {
                        return attrs.getAttributeValue(i);
                    }
                }
            }
            return null;
        }

        static int attrInt(AttributeSet attrs, String name, int defaultValue) {
            String value = attrValue(attrs, name);
            if ("horizontal".equals(value)) {
                return 0;
            }
            if ("vertical".equals(value)) {
                return 1;
            }
            try {
                return value == null ? defaultValue : Integer.decode(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The manager named by a layout's layoutManager attribute, as RecyclerView resolves it. */
        static LayoutManager create(Context context, String name, AttributeSet attrs) {
            name = name.trim();
            if (name.startsWith(".")) {
                name = context.getPackageName() + name;
            } else if (!name.contains(".")) {
                name = RecyclerView.class.getPackage().getName() + "." + name;
            }
            try {
                Class<? extends LayoutManager> type = Class.forName(name, false, context.getClassLoader()).asSubclass(LayoutManager.class);
                try {
                    return type.getConstructor(Context.class, AttributeSet.class, int.class, int.class).newInstance(context, attrs, 0, 0);
                } catch (NoSuchMethodException e) {
                    return type.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException(attrs == null ? name : attrs.getPositionDescription() + ": cannot create layout manager " + name, e);
            }
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Only onScrolled exists here; AndroidX also reports scroll state changes through
     * onScrollStateChanged.
     */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class State {
        State() {
        }
    }
}

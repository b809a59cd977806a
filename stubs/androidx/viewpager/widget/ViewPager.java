// Stand-in for androidx.viewpager.widget.ViewPager (AndroidX ViewPager library): lays its pages
// side by side, one pager width each, and scrolls to the current one. Pages within the offscreen
// limit of the current page exist; the others are destroyed. A horizontal drag past a third of
// the width moves one page. As in the library, no page is built before the first layout: until
// then the adapter and the current item are only recorded.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the pages within the offscreen limit built and jumps straight to the chosen page; unlike
 * the library ViewPager, pages never follow the finger during a drag and onPageScrolled is never
 * called.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    /**
     * There is no SCROLL_STATE_SETTLING here, so a drag goes straight back to SCROLL_STATE_IDLE,
     * whereas the library passes through a settling state first.
     */
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    private final TreeMap<Integer, Object> items = new TreeMap<>();
    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private final List<OnAdapterChangeListener> adapterChangeListeners = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean firstLayout = true;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter oldAdapter = this.adapter;
        if (oldAdapter != null) {
            oldAdapter.startUpdate(this);
            for (Map.Entry<Integer, Object> item : items.entrySet()) {
                oldAdapter.destroyItem(this, item.getKey(), item.getValue());
            }
            oldAdapter.finishUpdate(this);
            items.clear();
        }
        this.adapter = adapter;
        currentItem = 0;
        scrollTo(0, 0);
        populate();
        for (OnAdapterChangeListener listener : new ArrayList<>(adapterChangeListeners)) {
            listener.onAdapterChanged(this, oldAdapter, adapter);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        populate();
        // Jumps at once, whereas the library's setCurrentItem(int) animates a smooth scroll once
        // the pager has been laid out.
        scrollTo(item * getPageWidth(), 0);
        for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
            listener.onPageSelected(item);
        }
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListeners.add(listener);
    }

    /** Builds the pages around the current item and drops the others; nothing before the first layout. */
    private void populate() {
        if (adapter == null || firstLayout) {
            return;
        }
        int first = Math.max(0, currentItem - offscreenPageLimit);
        int last = Math.min(adapter.getCount() - 1, currentItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> item = it.next();
            if (item.getKey() < first || item.getKey() > last) {
                adapter.destroyItem(this, item.getKey(), item.getValue());
                it.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (!items.containsKey(position)) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        Object current = items.get(currentItem);
        if (current != null) {
            adapter.setPrimaryItem(this, currentItem, current);
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    private int positionOf(View child) {
        for (Map.Entry<Integer, Object> item : items.entrySet()) {
            if (adapter.isViewFromObject(child, item.getValue())) {
                return item.getKey();
            }
        }
        return -1;
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (firstLayout) {
            firstLayout = false;
            populate();
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getPageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position >= 0) {
                int left = getPaddingLeft() + position * width;
                child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
            }
        }
        scrollTo(currentItem * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(event);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(event);
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled drag is judged like a lift here and may change the page, whereas the
            // library snaps back to the current page on cancel.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float dx = event.getX() - downX;
                    // Only the distance decides here; the library also turns the page on a fast
                    // fling shorter than this.
                    if (Math.abs(dx) > getPageWidth() / 3f) {
                        setCurrentItem(dx < 0 ? currentItem + 1 : currentItem - 1);
                    }
                    dragging = false;
                    dispatchScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfMoved(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        // Unlike the library, a child that can itself scroll horizontally does not stop the drag
        // from starting.
        if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            dispatchScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    private void dispatchScrollState(int state) {
        for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }
}

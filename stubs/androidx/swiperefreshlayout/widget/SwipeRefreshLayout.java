// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout (AndroidX, not served here): a
// FrameLayout around a list; pulling down from the list's top, far enough, and letting go sets it
// refreshing and calls the OnRefreshListener, until the app sets refreshing off. No spinner is drawn.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;
    private final int mTouchSlop;
    private final float mPullDistance;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && mPulling && !mRefreshing && ev.getY() - mDownY > mPullDistance) {
                mRefreshing = true;
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
            mPulling = false;
        }
        return true;
    }

    /** A pull starts when the finger moves down past the touch slop while the list is at its top. */
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling && !mRefreshing) {
            View target = getChildCount() > 0 ? getChildAt(0) : null;
            mPulling = (target == null || !target.canScrollVertically(-1)) && ev.getY() - mDownY > mTouchSlop;
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}

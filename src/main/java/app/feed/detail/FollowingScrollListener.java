/*
 * Fetches the next page of the following list when EndlessScrollListener calls onLoadMore, passing
 * FollowingActivity its stored end cursor.
 */
package app.feed.detail;

import androidx.recyclerview.widget.RecyclerView;

import app.core.EndlessScrollListener;

import com.dalmetec.activity.FollowingActivity;

public final class FollowingScrollListener extends EndlessScrollListener {
    public final FollowingActivity owner;

    public FollowingScrollListener(FollowingActivity owner, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        this.owner = owner;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
        // An empty endCursor makes loading more a no-op; page and totalItemsCount go unused.
        if (owner.endCursor.length() > 0) {
            FollowingActivity activity = owner;
            activity.loadFollowing(activity.endCursor.toString());
        }
    }
}

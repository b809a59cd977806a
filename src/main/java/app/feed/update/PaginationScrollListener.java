/*
 * Loads the next feed page when the scroll listener base class calls onLoadMore. It passes the
 * owner fragment's stored end cursor to loadFeed, and an empty cursor means no further page is
 * requested.
 */
package app.feed.update;

import androidx.recyclerview.widget.RecyclerView;

import app.core.EndlessScrollListener;

public final class PaginationScrollListener extends EndlessScrollListener {
    public final FeedTabFragment owner;

    public PaginationScrollListener(FeedTabFragment owner, RecyclerView.LayoutManager manager) {
        super(manager);
        this.owner = owner;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        boolean hasCursor = owner.endCursor.length() > 0;
        if (hasCursor) {
            FeedTabFragment fragment = owner;
            String cursor = fragment.endCursor.toString();
            fragment.loadFeed(cursor);
        }
    }
}

/*
 * Loads the next page when the endless-scroll base class reports the list end, resuming from the
 * owning fragment's endCursor.
 */
package app.feed.update;

import androidx.recyclerview.widget.RecyclerView;

import app.core.EndlessScrollListener;

public final class IgtvScrollListener extends EndlessScrollListener {
    public final IgtvTabFragment owner;

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        boolean hasCursor;
        // An empty cursor means no further page, so scrolling then sends no request.
        if (this.owner.endCursor.length() > 0) {
            hasCursor = true;
        } else {
            hasCursor = false;
        }

        if (hasCursor) {
            IgtvTabFragment fragment = this.owner;
            fragment.loadFeed(fragment.endCursor.toString());
        }
    }

    public IgtvScrollListener(IgtvTabFragment owner, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        this.owner = owner;
    }
}

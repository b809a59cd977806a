package app.feed.update;

import androidx.recyclerview.widget.RecyclerView;

import app.core.EndlessScrollListener;

public final class FeedScrollListener extends EndlessScrollListener {
    public final IgtvTabFragment.ScrollListenerProvider owner;

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        boolean hasCursor;
        if (this.owner.fragment.endCursor.length() > 0) {
            hasCursor = true;
        } else {
            hasCursor = false;
        }

        if (hasCursor) {
            IgtvTabFragment fragment = this.owner.fragment;
            fragment.loadFeed(fragment.endCursor.toString());
        }
    }

    public FeedScrollListener(IgtvTabFragment.ScrollListenerProvider owner, RecyclerView.m_2 layoutManager) {
        super(layoutManager);
        this.owner = owner;
    }
}

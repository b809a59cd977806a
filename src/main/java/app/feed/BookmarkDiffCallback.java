package app.feed;

import app.feed.model.HistoryItem;

import java.util.ArrayList;

/**
 * Compares the old history snapshot with the bookmark adapter's current items.
 */
public final class BookmarkDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
    public final HomeFragment.BookmarkAdapter adapter;
    public final ArrayList oldItems;

    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        return java.util.Objects.equals((HistoryItem) this.oldItems.get(i), (HistoryItem) this.adapter.items.get(i2));
    }

    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        // Identity is historyId alone. Full equality in the method above decides content changes.
        return ((HistoryItem) this.oldItems.get(i)).historyId == ((HistoryItem) this.adapter.items.get(i2)).historyId;
    }

    @Override
    public final int getNewListSize() {
        return this.adapter.items.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldItems.size();
    }

    /**
     * oldItems must be a separate snapshot, or old and new always compare equal.
     */
    public BookmarkDiffCallback(HomeFragment.BookmarkAdapter bookmarkAdapter, ArrayList oldItems) {
        this.adapter = bookmarkAdapter;
        this.oldItems = oldItems;
    }
}

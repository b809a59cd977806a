/*
 * Tells DiffUtil how a snapshot of history entries differs from the history adapter's live list.
 * Entries are matched by historyId, and matched pairs are compared with equals to see whether the
 * row must be rebound.
 */
package app.feed;

import app.feed.model.HistoryItem;

import java.util.ArrayList;

public final class HistoryDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
    /**
     * Its items list is read as the new side when DiffUtil runs, so the new entries must already
     * be in place.
     */
    public final HomeFragment.HistoryAdapter adapter;
    public final ArrayList<HistoryItem> oldItems;

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return java.util.Objects.equals(this.oldItems.get(oldItemPosition), this.adapter.items.get(newItemPosition));
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Rows with the same historyId are treated as one entry even when their other fields
        // differ; contents are checked separately.
        return this.oldItems.get(oldItemPosition).historyId == this.adapter.items.get(newItemPosition).historyId;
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
    public HistoryDiffCallback(HomeFragment.HistoryAdapter historyAdapter, ArrayList<HistoryItem> oldItems) {
        this.adapter = historyAdapter;
        this.oldItems = oldItems;
    }
}

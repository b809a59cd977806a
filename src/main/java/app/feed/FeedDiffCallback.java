/*
 * Lets DiffUtil compare a snapshot of an adapter's feeds, passed in as oldFeed, with the adapter's
 * current items. New positions index owner.items directly, so the adapter must hold the new list
 * before the diff runs.
 */
package app.feed;

import java.util.ArrayList;
import java.util.Objects;

import app.feed.model.Feed;

public final class FeedDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
    public final GalleryFragment.FeedAdapter owner;
    public final ArrayList<Feed> oldFeed;

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Whole feeds are compared with equals, while areItemsTheSame compares only their ids.
        return Objects.equals(oldFeed.get(oldPosition), owner.items.get(newPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // A matching id marks the same item, so DiffUtil reports an edited feed as changed rather
        // than removed and inserted.
        return oldFeed.get(oldPosition).id == owner.items.get(newPosition).id;
    }

    @Override
    public int getNewListSize() {
        return owner.items.size();
    }

    public FeedDiffCallback(GalleryFragment.FeedAdapter owner, ArrayList<Feed> oldFeed) {
        this.owner = owner;
        this.oldFeed = oldFeed;
    }

    @Override
    public int getOldListSize() {
        return oldFeed.size();
    }
}

package app.db;

import app.feed.model.Feed;
import app.feed.model.FeedItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Stores the loaded feed in the holder and makes its item list hold only the given item.
 */
public final class FeedConsumer<T> implements o.c.z.e.c_2 {
    public final FeedItem item;
    public final q.m.c.l holder;

    @Override
    public void d(Object value) {
        Feed feed = (Feed) value;
        holder.c = feed;

        // A null feed leaves the holder null and adds nothing.
        if (feed != null) {
            ArrayList<FeedItem> previous = feed.feedItems;

            if (previous != null) {
                // The items loaded with the feed are cleared so that only the looked-up item
                // remains.
                previous.clear();
            }
        }

        feed = (Feed) holder.c;
        if (feed != null) {
            ArrayList<FeedItem> items = feed.feedItems;
            if (items != null) {
                items.add(item);
            }
        }
    }

    public FeedConsumer(FeedItem item, Callable source, q.m.c.l holder) {
        this.item = item;
        this.holder = holder;
    }
}

/*
 * Handles the result of loading a feed by id for getFeedByPath. It puts the feed into the shared
 * holder and cuts its item list down to the one item that was found by path.
 */
package app.db;

import app.feed.model.Feed;
import app.feed.model.FeedItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class FeedConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final FeedItem item;
    public final kotlin.jvm.internal.Ref.ObjectRef holder;

    @Override
    public void accept(Object value) {
        Feed feed = (Feed) value;
        // The holder is set first so that getFeedByPath returns this feed object. Clearing then
        // drops everything LoadFeedCallable added: a feed loaded with three items ends up holding
        // only the item passed in.
        holder.element = feed;

        if (feed != null) {
            ArrayList<FeedItem> previous = feed.feedItems;

            if (previous != null) {
                previous.clear();
            }
        }

        feed = (Feed) holder.element;
        if (feed != null) {
            ArrayList<FeedItem> items = feed.feedItems;
            if (items != null) {
                items.add(item);
            }
        }
    }

    public FeedConsumer(FeedItem item, Callable source, kotlin.jvm.internal.Ref.ObjectRef holder) {
        this.item = item;
        this.holder = holder;
    }
}

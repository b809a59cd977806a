/*
 * Loads one feed by its id column, together with its items, for Maybe.fromCallable. Items come
 * through getFeedItems, which first drops rows whose file no longer exists. When none remain, the
 * feed and its rows are deleted and null is returned, which a Maybe turns into an empty result.
 */
package app.db;

import android.database.Cursor;

import app.feed.model.Feed;
import app.feed.model.FeedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LoadFeedCallable implements Callable<Feed> {
    public final DatabaseHelper helper;
    public final int id;

    @Override
    public Feed call() {
        Cursor cursor = this.helper.getDatabase().query("feed", null, "id=?", new String[]{String.valueOf(this.id)}, null, null, null);

        Feed feed = null;
        try {
            if (cursor.moveToFirst()) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cursor, "it");
                feed = DatabaseHelper.feedFromCursor(this.helper, cursor);
                // The feed row is read before the items, because the items are looked up by the id
                // just read.
                List<FeedItem> feedItems = this.helper.getFeedItems(feed.id);

                if (!feedItems.isEmpty()) {
                    ArrayList<FeedItem> items = feed.feedItems;
                    if (items != null) {
                        // If the feed's list is null, the items are not attached, yet the feed is
                        // still returned.
                        items.addAll(feedItems);
                    }
                } else {
                    // a feed without items is removed
                    this.helper.deleteFeed(feed.id).subscribe();
                    feed = null;
                }

            }
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                kotlin.io.CloseableKt.closeFinally(cursor, t);
            }
        }
        kotlin.io.CloseableKt.closeFinally(cursor, null);

        return feed;
    }

    public LoadFeedCallable(DatabaseHelper helper, int id) {
        this.helper = helper;
        this.id = id;
    }
}

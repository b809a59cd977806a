/*
 * Loads one feed by its type and url, together with its items, as a task that can be run off the
 * calling thread. It returns null when either key is null or no row matches.
 */
package app.db;

import android.database.Cursor;

import app.feed.model.Feed;
import app.feed.model.FeedItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class FeedQuery implements Callable<Feed> {

    public final DatabaseHelper databaseHelper;
    public final String url;
    public final String type;

    @Override
    public Feed call() {
        String type = this.type;
        Feed feed = null;
        if (type != null && this.url != null) {
            // Only the first matching row is used; try-with-resources closes the cursor on every
            // path.
            try (Cursor cursor = this.databaseHelper.getDatabase().query("feed", null, "type=? and url=?", new String[]{this.type, this.url}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    feed = DatabaseHelper.feedFromCursor(this.databaseHelper, cursor);
                    ArrayList<FeedItem> feedItems = feed.feedItems;
                    // When the model has no item list, items are not loaded at all.
                    if (feedItems != null) {
                        feedItems.addAll(this.databaseHelper.getFeedItems(feed.id));
                    }
                } else {
                    feed = null;
                }
            }
        }
        return feed;
    }

    public FeedQuery(final DatabaseHelper databaseHelper, final String type, final String url) {
        this.databaseHelper = databaseHelper;
        this.type = type;
        this.url = url;
    }
}

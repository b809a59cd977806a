/*
 * Lists every stored feed with its items, ordered by the sort code. Feeds whose items have all
 * lost their files are deleted and left out. Loading is synchronous, and reading also removes
 * stale item rows through getFeedItems.
 */
package app.db;

import android.database.Cursor;

import app.feed.model.Feed;
import app.feed.model.FeedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LoadFeedsCallable implements Callable<List<Feed>> {
    public final DatabaseHelper helper;
    public final int sort;

    @Override
    public List<Feed> call() {
        ArrayList<Feed> feeds = new ArrayList<>();
        // The sort codes map as follows: 1 gives wdate ascending, 2 timestamp descending, 3
        // timestamp ascending. 0 or any other value keeps wdate descending, newest saved first.
        String orderBy = "wdate desc";
        switch (this.sort) {
            case 1:
                orderBy = "wdate asc";
                break;
            case 2:
                orderBy = "timestamp desc";
                break;
            case 3:
                orderBy = "timestamp asc";
        }

        // The orderBy string comes only from the fixed choices above, never from the caller.
        Cursor cursor = this.helper.getDatabase().query("feed", null, null, null, null, null, orderBy);

        try {
            while (cursor.moveToNext()) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cursor, "it");
                Feed feed = DatabaseHelper.feedFromCursor(this.helper, cursor);
                List<FeedItem> feedItems = this.helper.getFeedItems(feed.id);
                if (feedItems.isEmpty()) {
                    // The feed row is deleted while the cursor over the same table is still being
                    // read. Such a feed is not added to the result.
                    this.helper.deleteFeed(feed.id).subscribe();
                } else {
                    ArrayList<FeedItem> items = feed.feedItems;
                    if (items != null) {
                        items.addAll(feedItems);
                    }

                    // Only feeds with at least one surviving item reach the list, so its size can
                    // be smaller than the table's row count.
                    feeds.add(feed);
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

        return feeds;
    }

    public LoadFeedsCallable(DatabaseHelper helper, int sort) {
        this.helper = helper;
        this.sort = sort;
    }
}

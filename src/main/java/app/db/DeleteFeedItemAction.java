/*
 * Removes the saved item at a path, both its rows and its file. If that leaves its feed empty, it
 * removes the feed too. The item is read before the delete, because its feed id is needed
 * afterwards to count what remains. With no row at the path, only the file is deleted.
 */
package app.db;

import android.database.Cursor;

import app.feed.model.FeedItem;

import java.io.File;

public final class DeleteFeedItemAction implements io.reactivex.rxjava3.functions.Action {
    public final DatabaseHelper helper;
    public final String path;

    @Override
    public final void run() {
        Cursor cursor = this.helper.getDatabase().query("feed_item", null, "path=?", new String[]{this.path}, null, null, null);

        FeedItem item;
        try {
            if (cursor.moveToFirst()) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cursor, "it");
                // Only the first matching row's feed id is remembered. The delete below still
                // removes every row with this path.
                item = this.helper.feedItemFromCursor(cursor);
            } else {
                item = null;
            }
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                kotlin.io.CloseableKt.closeFinally(cursor, t);
            }
        }
        kotlin.io.CloseableKt.closeFinally(cursor, null);

        this.helper.getDatabase().delete("feed_item", "path=?", new String[]{this.path});
        if (item != null) {
            // This counts after the delete, so the count excludes the removed rows. For example, a
            // feed that had two items, one of them at this path, gives 1 and is kept.
            Cursor countCursor = this.helper.getDatabase().rawQuery("select count(*) from feed_item where feed_id=?", new String[]{String.valueOf(item.feedId)});

            try {
                // the feed is removed once its last item is gone
                if (countCursor.moveToFirst() && countCursor.getInt(0) == 0) {
                    // deleteFeed is subscribed here, so its deletes run synchronously before the
                    // file step.
                    this.helper.deleteFeed(item.feedId).subscribe();
                }
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(countCursor, t);
                }
            }
            kotlin.io.CloseableKt.closeFinally(countCursor, null);
        }

        // The file is removed last and regardless of the database outcome. A path with no row
        // still has its file deleted.
        File file = new File(this.path);
        if (file.exists()) {
            file.delete();
        }

    }

    public DeleteFeedItemAction(DatabaseHelper helper, String path) {
        this.helper = helper;
        this.path = path;
    }
}

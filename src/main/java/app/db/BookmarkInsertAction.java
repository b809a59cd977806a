/*
 * Adds a bookmark for a history entry when none exists yet for its sns and username pair. If a
 * match is found, nothing is written, so the stored url, picture and wdate stay as they were.
 * Wrapped in a Completable, it runs only when that Completable is subscribed.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.feed.model.HistoryItem;

public final class BookmarkInsertAction implements io.reactivex.rxjava3.functions.Action {
    public final DatabaseHelper helper;
    public final HistoryItem entry;

    @Override
    public final void run() {
        SQLiteDatabase database = this.helper.getDatabase();
        String[] args = new String[]{this.entry.sns, this.entry.username};
        // The pair (sns, username) is the duplicate key. Both are bound as selection arguments, so
        // any characters in a username are matched literally.
        Cursor cursor = database.query("bookmark", null, "sns=? and username=?", args, null, null, null);

        try {
            // An empty cursor is the only case that inserts, so calling this twice with the same
            // entry leaves a single row.
            if (!cursor.moveToFirst()) {
                ContentValues params = new ContentValues();
                params.put("url", this.entry.url);
                params.put("user_id", this.entry.userId);
                params.put("username", this.entry.username);
                params.put("profile_pic", this.entry.profilePic);
                params.put("sns", this.entry.sns);
                params.put("wdate", Long.valueOf(this.entry.wdate));
                // The returned row id is not kept on the entry, unlike saveHistory, which stores
                // it in historyId.
                this.helper.getDatabase().insert("bookmark", null, params);
            }
        } catch (Throwable t) {
            try {
                // The cursor is closed before the error propagates, and a failure while closing is
                // added to the original error. The success path closes it at the line below
                // instead.
                throw t;
            } finally {
                kotlin.io.CloseableKt.closeFinally(cursor, t);
            }
        }
        kotlin.io.CloseableKt.closeFinally(cursor, null);

    }

    public BookmarkInsertAction(DatabaseHelper helper, HistoryItem entry) {
        this.helper = helper;
        this.entry = entry;
    }
}

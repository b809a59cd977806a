/*
 * Reads every bookmark row into HistoryItem objects, newest wdate first. The bookmark table shares
 * the history columns. An empty table gives an empty list.
 */
package app.db;

import android.database.Cursor;

import app.feed.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LoadBookmarksCallable implements Callable<List<HistoryItem>> {
    public final DatabaseHelper helper;

    @Override
    public List<HistoryItem> call() {
        ArrayList<HistoryItem> list = new ArrayList<>();
        // There is no selection and the limit is null, so all rows come back. Rows with equal
        // wdate have no set order between them.
        Cursor cursor = this.helper.getDatabase().query("bookmark", null, null, null, null, null, "wdate desc", null);

        try {
            while (cursor.moveToNext()) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cursor, "it");
                // Each row becomes a new HistoryItem through the shared reader, which uses the
                // same column names in both tables.
                list.add(DatabaseHelper.historyItemFromCursor(this.helper, cursor));
            }
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                kotlin.io.CloseableKt.closeFinally(cursor, t);
            }
        }
        kotlin.io.CloseableKt.closeFinally(cursor, null);

        return list;
    }

    public LoadBookmarksCallable(DatabaseHelper helper) {
        this.helper = helper;
    }
}

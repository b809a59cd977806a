/*
 * Reads the ten newest history rows, newest first, mapping each through historyItemFromCursor. An
 * empty table gives an empty list.
 */
package app.db;

import android.database.Cursor;

import app.feed.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryQuery implements Callable<List<HistoryItem>> {

    public final DatabaseHelper databaseHelper;

    @Override
    public List<HistoryItem> call() {
        ArrayList items = new ArrayList();
        // Ordered by "wdate" descending with a limit of "10", so older rows are never returned.
        try (Cursor cursor = this.databaseHelper.getDatabase().query("history", null, null, null, null, null, "wdate desc", "10")) {
            while (cursor.moveToNext()) {
                items.add(DatabaseHelper.historyItemFromCursor(this.databaseHelper, cursor));
            }
        }
        return items;
    }

    public HistoryQuery(final DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }
}

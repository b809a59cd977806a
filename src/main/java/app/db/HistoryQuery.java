package app.db;

import android.database.Cursor;

import app.feed.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryQuery implements Callable<List<HistoryItem>> {

    public final DatabaseHelper this$0;

    @Override
    public List<HistoryItem> call() {
        ArrayList arrayList = new ArrayList();
        // Returns at most the ten newest rows by wdate. The cursor is closed even if mapping a row
        // throws.
        try (Cursor query = this.this$0.getDatabase2().query("history", null, null, null, null, null, "wdate desc", "10")) {
            while (query.moveToNext()) {
                arrayList.add(DatabaseHelper.historyItemFromCursor(this.this$0, query));
            }
        }
        return arrayList;
    }

    public HistoryQuery(final DatabaseHelper databaseHelper) {
        this.this$0 = databaseHelper;
    }
}

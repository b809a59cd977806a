package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseDelegate
implements kotlin.properties.ReadOnlyProperty {
    public SQLiteDatabase cachedDatabase;

    @Override
    public Object getValue(Object thisRef, kotlin.reflect.KProperty property) {
        // thisRef must be an SQLiteOpenHelper.
        SQLiteOpenHelper helper = (SQLiteOpenHelper) thisRef;
        SQLiteDatabase sQLiteDatabase = this.cachedDatabase;
        // The cached handle is reused until it is closed, then reopened through the helper.
        if (sQLiteDatabase != null && sQLiteDatabase.isOpen()) {
            return sQLiteDatabase;
        }
        sQLiteDatabase = helper.getWritableDatabase();
        this.cachedDatabase = sQLiteDatabase;
        return sQLiteDatabase;
    }
}

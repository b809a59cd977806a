/*
 * Lazily supplies a writable SQLiteDatabase to a property owned by an SQLiteOpenHelper, and reuses
 * it until it is found closed.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseDelegate
implements kotlin.properties.ReadOnlyProperty {
    public SQLiteDatabase cachedDatabase;

    @Override
    public Object getValue(Object thisRef, kotlin.reflect.KProperty property) {
        // thisRef must be an SQLiteOpenHelper; any other owner throws ClassCastException.
        SQLiteOpenHelper helper = (SQLiteOpenHelper) thisRef;
        SQLiteDatabase database = this.cachedDatabase;
        // A closed cached handle is replaced by asking the helper again.
        if (database != null && database.isOpen()) {
            return database;
        }
        database = helper.getWritableDatabase();
        this.cachedDatabase = database;
        return database;
    }
}

/*
 * Sets up the greenDAO schema at version 101 for its only registered table, DbDao. The static
 * helpers create or drop that table. OpenHelper creates it when the database is first made.
 * DevOpenHelper, on any version change, drops it and creates it again, which loses every stored
 * row. A DaoMaster wraps an open Database and registers DbDao so its config lands in daoConfigMap,
 * which each DaoSession it hands out is built from. newDevSession does both steps for the caller.
 */
package com.evsalia.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both open helpers pass this to the platform as the database version, and AbstractDaoMaster
     * gets it too; raising it makes DevOpenHelper.onUpgrade run on existing databases.
     */
    public static final int SCHEMA_VERSION = 101;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DbDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DbDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because it leaves onUpgrade to subclasses; both constructors pin the version to
     * SCHEMA_VERSION.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a brand-new database file, where the
            // table cannot exist yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes true so the drop does not fail when the table is missing; onCreate then makes
            // it again, empty, so going from, say, version 100 to 101 discards all rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw platform database in greenDAO's StandardDatabase adapter so the Database
        // constructor below can be reused.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Must run in the constructor: DaoSession looks up DbDao's config in daoConfigMap, so a
        // session made before registration would find nothing.
        registerDaoClass(DbDao.class);
    }

    @Override
    public com.evsalia.sdk.db.DaoSession newSession() {
        // Session scope means that, within one session, loading the same key again returns the
        // same cached Db instance.
        return new com.evsalia.sdk.db.DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public com.evsalia.sdk.db.DaoSession newSession(IdentityScopeType type) {
        return new com.evsalia.sdk.db.DaoSession(db, type, daoConfigMap);
    }

    public static com.evsalia.sdk.db.DaoSession newDevSession(Context context,String name) {
        // Each call builds a new helper and opens a writable database, so repeated calls do not
        // share a session.
        Database db = new com.evsalia.sdk.db.DaoMaster.DevOpenHelper(context,name).getWritableDb();
        com.evsalia.sdk.db.DaoSession daoSession = new com.evsalia.sdk.db.DaoMaster(db).newSession();
        return daoSession;
    }

}

/*
 * Keeps one lazily created DaoSession over "parlogs.db" and treats the Db table as holding a
 * single record. getDB returns the first loaded row, or a blank Db. updateDB inserts when the
 * table is empty and otherwise updates by the object's key. Failures are caught, so callers get a
 * blank Db or a silent no-op instead of an exception.
 */
package com.evsalia.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class DbUtils
{

    /**
     * Static and set at most once, then reused by every later getDB and updateDB call.
     */
    private static DaoSession daoSession;

    public static Db getDB(Context context)
    {
        try
        {
            initGreenDao(context);
            // If initGreenDao failed, daoSession is null here; the NullPointerException is caught
            // below and a blank Db is returned. Otherwise every row is loaded, but only the first
            // is used.
            List<Db> list = daoSession.getDbDao().loadAll();
            if (list.size() == 0)
                return new Db();
            else
                return list.get(0);
        }
        catch (Exception e)
        {
            return new Db();
        }
    }

    /**
     * Returns the cached field without initializing it, so it can return null; the context
     * argument is ignored.
     */
    private static DaoSession getDaoSession(Context context)
    {
        return daoSession;
    }

    private static void initGreenDao(Context context)
    {
        try
        {
            // This early return keeps one session for the life of the class, so the database is
            // opened only once.
            if (daoSession != null)
                return;
            // A DevOpenHelper is used, so a change to DaoMaster.SCHEMA_VERSION wipes this file's
            // table on next open.
            SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, "parlogs.db").getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        }
        catch (Exception e)
        {
        }
    }

    public static void updateDB(Context context, Db db_data)
    {
        // A null record is ignored rather than written.
        if (db_data == null)
            return;
        try
        {
            initGreenDao(context);
            AbstractDao<Db, Long> dbDao = daoSession.getDbDao();
            List<Db> list = dbDao.loadAll();
            // An empty table gets an insert; otherwise the update targets the row whose key equals
            // db_data's id, such as the object getDB returned.
            if (list.size() == 0)
                dbDao.insert(db_data);
            else
                dbDao.update(db_data);

        }
        catch (Exception e)
        {
        }
    }

}

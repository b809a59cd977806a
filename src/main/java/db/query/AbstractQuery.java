/*
 * Base for compiled queries. It keeps the DAO, the SQL text and the string parameters, and wraps
 * the DAO in InternalQueryDaoAccess to load entities. It also records the thread that built it, so
 * subclasses can reject calls from other threads through checkOwnerThread.
 */
package db.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.InternalQueryDaoAccess;

/**
 * Base class for entity queries.
 */
public abstract class AbstractQuery<T> {

    public final AbstractDao<T, ?> dao;
    public final InternalQueryDaoAccess<T> daoAccess;
    public final String sql;
    public final String[] parameters;
    public final Thread ownerThread;

    public AbstractQuery(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.daoAccess = new InternalQueryDaoAccess<>(dao);
        this.sql = sql;
        this.parameters = parameters;
        // Captured at construction, so the query belongs to whichever thread ran the builder's
        // createQuery.
        ownerThread = Thread.currentThread();
    }

    public static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object object = values[i];
            // Null values stay null and the others become their toString, so {5, null} gives {"5",
            // null}.
            strings[i] = object != null ? object.toString() : null;
        }
        return strings;
    }

    /**
     * All methods may only be called by the
     * same thread that created this object.
     */
    public void checkOwnerThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException(
                    "Method may be called only in owner thread, use forCurrentThread to get an" +
                            " instance for this thread");
        }
    }
}

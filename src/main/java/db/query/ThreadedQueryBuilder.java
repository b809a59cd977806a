/*
 * Caches one query per thread, keyed by thread id and held through weak references so that unused
 * queries can be garbage collected. forCurrentThread either reuses the cached query, resetting its
 * parameters from the builder, or prunes dead entries and makes a new query with createQuery.
 * Every access to the map is synchronized on the map itself.
 */
package db.query;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * Creates queries and keeps one instance per thread.
 */
public abstract class ThreadedQueryBuilder<T, Q extends AbstractQuery<T>> {

    public final AbstractDao<T, ?> dao;
    public final String sql;
    public final String[] parameters;

    public final Map<Long, WeakReference<Q>> queriesByThread;

    public ThreadedQueryBuilder(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
        queriesByThread = new HashMap<>();
    }

    /**
     * Implementations must give each new query its own parameter array, because reuse copies
     * values into that array.
     */
    public abstract Q createQuery();

    /**
     * Returns a DAO query instance to be used from the current thread.
     */
    public Q forCurrentThread() {
        long threadId = Thread.currentThread().getId();
        synchronized (queriesByThread) {
            WeakReference<Q> queryRef = queriesByThread.get(threadId);
            Q query = queryRef != null ? queryRef.get() : null;
            if (query == null) {
                removeCollected();
                query = createQuery();
                queryRef = new WeakReference<>(query);
                queriesByThread.put(threadId, queryRef);
            } else {
                // Restores the builder's original values, so any parameter a thread changed on its
                // query does not carry over to the next forCurrentThread call.
                System.arraycopy(parameters, 0,
                        query.parameters, 0, parameters.length);
            }
            return query;
        }
    }

    public void removeCollected() {
        synchronized (queriesByThread) {
            Iterator<Map.Entry<Long, WeakReference<Q>>> iterator
                    = queriesByThread.entrySet().iterator();
            while (iterator.hasNext()) {
                WeakReference<Q> queryRef = iterator.next().getValue();
                Q query = queryRef.get();
                if (query == null) {
                    iterator.remove();
                }
            }
        }
    }
}

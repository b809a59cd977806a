/*
 * Runs a built SELECT and returns all matching entities. create turns the bound values into
 * strings, wraps them in a ListBuilder and returns that builder's query for the calling thread.
 * list then checks the owner thread and loads entities from a raw cursor.
 */
package db.query;

import android.database.Cursor;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Query returning a list of entities.
 */
public class ListQuery<T> extends PagedQuery<T> {

    public final ListBuilder<T> builder;

    public static final class ListBuilder<T2> extends ThreadedQueryBuilder {

        public final int limitPosition;
        public final int offsetPosition;

        public ListBuilder(AbstractDao<T2, ?> dao, String sql, String[] parameters, int limitPosition, int offsetPosition) {
            super(dao, sql, parameters);
            this.limitPosition = limitPosition;
            this.offsetPosition = offsetPosition;
        }

        @Override
        public AbstractQuery createQuery() {
            // The parameter array is cloned so each thread's query owns a copy that
            // forCurrentThread can overwrite without touching the builder's array.
            return new ListQuery<>(this, dao, sql, parameters.clone(),
                    limitPosition, offsetPosition);
        }
    }

    private ListQuery(ListBuilder<T> builder, AbstractDao<T, ?> dao,
                      String sql, String[] parameters, int limitPosition, int offsetPosition) {
        super(dao, sql, parameters, limitPosition, offsetPosition);
        this.builder = builder;
    }

    public List<T> list() {
        checkOwnerThread();
        final Cursor cursor = dao.getDatabase()
                .rawQuery(sql, parameters);
        // The greenDAO access helper reads every row into entities and closes the cursor before
        // returning.
        return daoAccess.loadAllAndCloseCursor(cursor);
    }

    public static <T2> ListQuery<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] values,
                                     int limitPosition, int offsetPosition) {
        // Each call makes a fresh builder, so its per-thread cache starts empty and a new query is
        // created.
        ListBuilder<T2> listBuilder = new ListBuilder<>(dao, sql, toStringArray(values),
                limitPosition, offsetPosition);
        return (ListQuery<T2>) listBuilder.forCurrentThread();
    }
}

package db.query;

import org.greenrobot.greendao.AbstractDao;

/**
 * Base class for queries that take limit and offset parameter positions.
 */
public abstract class PagedQuery<T> extends AbstractQuery<T> {
    /**
     * The positions index into parameters. A value of -1 marks a clause that is absent, as build()
     * passes for the offset.
     */
    public PagedQuery(AbstractDao<T, ?> dao, String sql, String[] parameters,
                              int limitPosition, int offsetPosition) {
        super(dao, sql, parameters);
    }
}

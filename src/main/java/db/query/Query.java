/*
 * Query with no limit or offset, made by SimpleBuilder. createQuery gives each new instance its
 * own copy of the builder's parameters.
 */
package db.query;

import org.greenrobot.greendao.AbstractDao;

/**
 * Query without limit or offset, created per thread by its builder.
 */
public class Query<T> extends AbstractQuery<T> {

    public static final class SimpleBuilder<T2> extends ThreadedQueryBuilder {

        /**
         * The constructor is private, so only code inside Query can create this builder.
         */
        private SimpleBuilder(AbstractDao<?, ?> dao, String sql, String[] parameters) {
            super(dao, sql, parameters);
        }

        @Override
        public AbstractQuery createQuery() {
            return new Query<>(this, dao, sql, parameters.clone());
        }
    }

    private Query(SimpleBuilder builder, AbstractDao dao, String sql, String[] parameters) {
        super(dao, sql, parameters);
    }
}

package db.query;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Builds a list query. Where conditions are coupled by AND.
 */
public class QueryBuilder<T> {

    public final AbstractDao<T, ?> dao;

    public final WhereCollector<T> whereCollector;
    public final List<Object> values;

    public String collate;
    public StringBuilder orderBuilder;
    public final List<Join<T, ?>> joins;
    public Integer limit;

    /** Creates a new (empty) query builder. */
    public QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
        values = new ArrayList<>();
        joins = new ArrayList<>();
        whereCollector = new WhereCollector<>(dao, "T");
        // Appended after String columns in ORDER BY so text sorts case-insensitively. Setting
        // collate to null drops it.
        collate = " COLLATE NOCASE";
    }

    public final void appendClauses(StringBuilder builder, String tableAlias) {
        // Bind values are rebuilt on every call, so building twice does not duplicate arguments.
        values.clear();
        // join clause; joins carry no data, so any join present fails here
        for (Join<T, ?> join : joins) {
            builder.append(" JOIN ");
            throw null;
        }
        //where clause
        if (!whereCollector.conditions.isEmpty()) {
            // With no conditions, no WHERE clause is written.
            builder.append(" WHERE ");
            whereCollector.appendConditions(builder, tableAlias, values);
        }
        for (Join<T, ?> join : joins) {
            throw null;
        }
    }

    /** Builds a reusable query object. Currently, only {@link ListQuery} objects can be created. */
    public ListQuery<T> build() {
        // The alias "T" must match the prefix used by appendClauses and orderAsc.
        String select = SqlUtils.createSqlSelect(dao.getTablename(), "T", dao.getAllColumns(), false);
        final StringBuilder builder = new StringBuilder(select);
        appendClauses(builder, "T");
        if (orderBuilder != null && orderBuilder.length() > 0) {
            builder.append(" ORDER BY ").append(orderBuilder);
        }
        int limitPosition = -1;
        if (limit != null) {
            // The limit is bound as a parameter, not inlined. With two WHERE values, the limit
            // lands at index 2 and limitPosition is 2.
            builder.append(" LIMIT").append(" ?");
            values.add(limit);
            limitPosition = values.size()-1;
        }
        final String sql = builder.toString();

        // The offset position is -1 because no OFFSET clause is written.
        return ListQuery.create(dao, sql, values.toArray(), limitPosition, -1);
    }

    /** Appends the given properties to ORDER BY using ASC. */
    public QueryBuilder<T> orderAsc(Property... properties) {
        for (Property property : properties) {
            if (orderBuilder == null) {
                orderBuilder = new StringBuilder();
            } else if (orderBuilder.length() > 0) {
                // The comma also separates properties added by separate orderAsc calls.
                orderBuilder.append(",");
            }
            whereCollector.checkProperty(property);
            // Column names are quoted, so a String property gives T.'NAME' COLLATE NOCASE ASC.
            orderBuilder.append("T").append('.').append('\'').append(property.columnName).append('\'');
            if (String.class.equals(property.type) && collate != null) {
                orderBuilder.append(collate);
            }
            orderBuilder.append(" ASC");
        }
        return this;
    }

    /**
     * Adds the given conditions to where. The first condition must be a property condition;
     * the properties of property conditions are checked against the DAO.
     */
    public QueryBuilder<T> where(WhereCondition cond, WhereCondition... conds) {
        // The first condition is cast unconditionally. Anything other than a PropertyCondition
        // throws ClassCastException.
        whereCollector.checkProperty(((WhereCondition.PropertyCondition) cond).property);
        whereCollector.conditions.add(cond);
        for (WhereCondition condition : conds) {
            // Later conditions of other kinds are added without a property check.
            if (condition instanceof WhereCondition.PropertyCondition) {
                whereCollector.checkProperty(((WhereCondition.PropertyCondition) condition).property);
            }
            whereCollector.conditions.add(condition);
        }
        return this;
    }
}

/*
 * Holds a DAO's where conditions in insertion order and writes them as SQL joined by AND. It
 * rejects properties that the DAO does not declare.
 */
package db.query;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Collects where conditions and checks that properties belong to the DAO.
 */
public class WhereCollector<T> {

    public final AbstractDao<T, ?> dao;
    public final List<WhereCondition> conditions;

    public WhereCollector(AbstractDao<T, ?> dao, String tablePrefix) {
        this.dao = dao;
        conditions = new ArrayList<>();
    }

    public void appendConditions(StringBuilder builder, String tableAlias, List<Object> values) {
        ListIterator<WhereCondition> iterator = conditions.listIterator();
        while (iterator.hasNext()) {
            // hasPrevious is false only before the first element, so conditions a, b, c give "a
            // AND b AND c" with no leading AND.
            if (iterator.hasPrevious()) {
                builder.append(" AND ");
            }
            WhereCondition condition = iterator.next();
            condition.appendTo(builder, tableAlias);
            // Values are added in the same order the placeholders are written, which keeps them
            // aligned with the SQL.
            condition.appendValuesTo(values);
        }
    }

    public void checkProperty(Property property) {
        if (dao != null) {
            boolean found = false;
            Property[] properties = dao.getProperties();
            for (Property daoProperty : properties) {
                // Properties are compared by identity, so an equal property object from elsewhere
                // still fails. With a null DAO, no check runs.
                if (property == daoProperty) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new DaoException("Property '" + property.name + "' is not part of " + dao);
            }
        }
    }
}

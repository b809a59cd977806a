/*
 * Gives access to the Db table through one DbDao bound to this session. The constructor copies the
 * config DaoMaster registered, so each session keeps its own identity cache of the chosen type,
 * and clear empties that cache.
 */
package com.evsalia.sdk.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dbDaoConfig;

    private final DbDao dbDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        DaoConfig sourceConfig = daoConfigMap.get(DbDao.class);
        // A copy, so the identity scope set up next belongs to this session only rather than to
        // the shared config in DaoMaster.
        dbDaoConfig = new DaoConfig(sourceConfig);
        dbDaoConfig.initIdentityScope(type);

        dbDao = new DbDao(dbDaoConfig, this);

        // Registering maps the Db entity class to dbDao, so AbstractDaoSession's generic entity
        // methods route Db objects here.
        registerDao(Db.class, dbDao);
    }

    public void clear() {
        IdentityScope<?, ?> identityScope = dbDaoConfig.getIdentityScope();
        // IdentityScopeType.None leaves no scope, so the null check keeps clear from throwing in
        // that case.
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    public DbDao getDbDao() {
        return dbDao;
    }

}

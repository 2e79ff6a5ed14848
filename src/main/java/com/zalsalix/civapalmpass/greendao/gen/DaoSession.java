/*
 * Holds the one DAO for RecentSearchBean entities, built from a copy of the shared DAO config with
 * its own identity scope. The constructor registers that DAO under the entity class, and clear
 * empties only that in-memory identity scope.
 */
package com.zalsalix.civapalmpass.greendao.gen;

import com.zalsalix.civapalmpass.bean.RecentSearchBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recentSearchBeanDaoConfig;

    private final RecentSearchBeanDao recentSearchBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope made here belongs to this session alone and
        // not to the shared config in the map.
        recentSearchBeanDaoConfig = daoConfigMap.get(RecentSearchBeanDao.class).clone();
        recentSearchBeanDaoConfig.initIdentityScope(type);

        recentSearchBeanDao = new RecentSearchBeanDao(recentSearchBeanDaoConfig, this);

        // Registering under the entity class lets the session's generic entity methods reach this
        // DAO.
        registerDao(RecentSearchBean.class, recentSearchBeanDao);
    }
    
    /**
     * Only cached entity objects are discarded; rows in the database are not touched.
     */
    public void clear() {
        recentSearchBeanDaoConfig.clearIdentityScope();
    }

    public RecentSearchBeanDao getRecentSearchBeanDao() {
        return recentSearchBeanDao;
    }

}

/*
 * Holds one AreaCountryDao built from a private copy of the master's config and registers it so
 * session calls on Country are routed to it.
 */
package com.calvenor.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 封装 AreaCountryDao 对象，方便外部调用
 */
public class AreaCountryDaoSession extends AbstractDaoSession {

    private final DaoConfig config;
    private final AreaCountryDao areaCountryDao;

    /**
     * 创建 AreaCountryDaoSession 并初始化 AreaCountryDao
     */
    public AreaCountryDaoSession(Database db, IdentityScopeType identityScopeType,
                                 Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions; the get yields
        // null and clone throws NullPointerException if the master never registered
        // AreaCountryDao.
        config = daoConfigMap.get(AreaCountryDao.class).clone();
        config.initIdentityScope(identityScopeType);

        areaCountryDao = new AreaCountryDao(config, this);

        registerDao(Country.class, areaCountryDao);
    }

    public AreaCountryDao getAreaCountryDao() {
        return areaCountryDao;
    }

}

/*
 * Registers AreaCountryDao on a database at schema version 1 and creates sessions that build their
 * DAO from that registration.
 */
package com.calvenor.db;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AreaCountryDaoMaster extends AbstractDaoMaster {

    /**
     * 创建 AreaCountryDaoMaster 数据库对象
     */
    public AreaCountryDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * 创建 AreaCountryDaoMaster 数据库对象
     */
    public AreaCountryDaoMaster(Database db) {
        super(db, 1);
        // Adds the DAO's config to daoConfigMap, which each session clones.
        registerDaoClass(AreaCountryDao.class);
    }

    /**
     * 创建 AreaCountryDaoSession 数据库对象
     */
    public AreaCountryDaoSession newSession() {
        // Session scope reuses the same object for repeated loads of one id.
        return new AreaCountryDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public AreaCountryDaoSession newSession(IdentityScopeType type) {
        return new AreaCountryDaoSession(db, type, daoConfigMap);
    }

}

/*
 * Builds one DAO per entity from the configs DaoMaster registered, each with its own identity
 * scope of the given type. Each DAO is registered with the base class, so generic entity calls
 * find the right DAO. The getters hand out these same DAO instances for the session's lifetime.
 */
package com.jy.taofanfan.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity for a database (written after greenDAO 3.2.2's generated code). A new
 * DAO needs its config and DAO fields, four constructor lines and a getter.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchHistoryEntityDaoConfig;
    private final DaoConfig footprintEntityDaoConfig;

    private final SearchHistoryEntityDao searchHistoryEntityDao;
    private final FootprintEntityDao footprintEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set up next belongs to this session alone;
        // sessions from one DaoMaster then share no cached entities. get answers null for a DAO
        // that DaoMaster did not register, so both DAOs here must be registered there.
        searchHistoryEntityDaoConfig = daoConfigMap.get(SearchHistoryEntityDao.class).clone();
        searchHistoryEntityDaoConfig.initIdentityScope(type);
        searchHistoryEntityDao = new SearchHistoryEntityDao(searchHistoryEntityDaoConfig, this);
        // registerDao maps the entity class to its DAO, which lets AbstractDaoSession methods such
        // as insert(entity) pick the DAO by the entity's class.
        registerDao(SearchHistoryEntity.class, searchHistoryEntityDao);

        footprintEntityDaoConfig = daoConfigMap.get(FootprintEntityDao.class).clone();
        footprintEntityDaoConfig.initIdentityScope(type);
        footprintEntityDao = new FootprintEntityDao(footprintEntityDaoConfig, this);
        registerDao(FootprintEntity.class, footprintEntityDao);
    }

    public SearchHistoryEntityDao getSearchHistoryEntityDao() {
        return searchHistoryEntityDao;
    }

    public FootprintEntityDao getFootprintEntityDao() {
        return footprintEntityDao;
    }

}

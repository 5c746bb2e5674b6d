/*
 * Opens one greenDAO session over the database that hands out the two order DAOs. The constructor
 * copies each DAO's config from the shared map, sets up its identity cache with the given scope
 * type, then builds the DAO on that copy and registers it for its entity class. Configs must be
 * prepared before the DAOs are built, because each DAO keeps the config it is given.
 */
package com.seldato.mykitchen.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig busOrderDaoConfig;
    private final DaoConfig busTangshiOrderDaoConfig;

    private final BusOrderDao busOrderDao;
    private final BusTangshiOrderDao busTangshiOrderDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the identity cache set up here inside this session instead of on the
        // map's shared config.
        busOrderDaoConfig = daoConfigMap.get(BusOrderDao.class).clone();
        busOrderDaoConfig.initIdentityScope(type);

        busTangshiOrderDaoConfig = daoConfigMap.get(BusTangshiOrderDao.class).clone();
        busTangshiOrderDaoConfig.initIdentityScope(type);

        busOrderDao = new BusOrderDao(busOrderDaoConfig, this);
        busTangshiOrderDao = new BusTangshiOrderDao(busTangshiOrderDaoConfig, this);

        // Registration lets the base session find the right DAO from an entity's class.
        registerDao(BusOrder.class, busOrderDao);
        registerDao(BusTangshiOrder.class, busTangshiOrderDao);
    }
    
    /**
     * Empties both identity caches, so later loads read rows from the database again instead of
     * reusing cached objects.
     */
    public void clear() {
        busOrderDaoConfig.clearIdentityScope();
        busTangshiOrderDaoConfig.clearIdentityScope();
    }

    public BusOrderDao getBusOrderDao() {
        return busOrderDao;
    }

    public BusTangshiOrderDao getBusTangshiOrderDao() {
        return busTangshiOrderDao;
    }

}

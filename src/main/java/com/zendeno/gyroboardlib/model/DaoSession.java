/*
 * Bundles twelve greenDAO DAOs into a single session that shares one Database. The constructor
 * first copies each DAO's configuration from the supplied map and gives each copy its own identity
 * scope of the requested type. It then builds every DAO with its copy and with this session, and
 * registers each DAO under its entity class so that the base session's generic entity methods can
 * find it. clear() empties all twelve identity scopes, and the getters hand out the DAO instances
 * created in the constructor.
 */
package com.zendeno.gyroboardlib.model;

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

    /**
     * These are per-session copies of the shared configurations, so each one holds this session's
     * own identity scope, the cache that maps keys to loaded entity instances.
     */
    private final DaoConfig caloriesDataDaoConfig;
    private final DaoConfig dailyExerciseDataDaoConfig;
    private final DaoConfig deviceDataDaoConfig;
    private final DaoConfig gameCenterDataDaoConfig;
    private final DaoConfig gameCenterData2DaoConfig;
    private final DaoConfig gameTypeDataDaoConfig;
    private final DaoConfig gameTypeData2DaoConfig;
    private final DaoConfig gyroCoachRecordDataDaoConfig;
    private final DaoConfig videoCenterDataDaoConfig;
    private final DaoConfig videoCenterData2DaoConfig;
    private final DaoConfig videoTypeDataDaoConfig;
    private final DaoConfig videoTypeData2DaoConfig;

    /**
     * The twelve DAOs are created once in the constructor and keep the same instances for the life
     * of the session.
     */
    private final CaloriesDataDao caloriesDataDao;
    private final DailyExerciseDataDao dailyExerciseDataDao;
    private final DeviceDataDao deviceDataDao;
    private final GameCenterDataDao gameCenterDataDao;
    private final GameCenterData2Dao gameCenterData2Dao;
    private final GameTypeDataDao gameTypeDataDao;
    private final GameTypeData2Dao gameTypeData2Dao;
    private final GyroCoachRecordDataDao gyroCoachRecordDataDao;
    private final VideoCenterDataDao videoCenterDataDao;
    private final VideoCenterData2Dao videoCenterData2Dao;
    private final VideoTypeDataDao videoTypeDataDao;
    private final VideoTypeData2Dao videoTypeData2Dao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database that all of the DAOs below run their statements
        // against.
        super(db);

        // daoConfigMap must contain an entry for every one of the twelve DAO classes; a missing
        // entry makes get return null, and the clone call then throws. Cloning keeps the caller's
        // map entries unchanged, so several sessions can be built from the same map with separate
        // caches.
        caloriesDataDaoConfig = daoConfigMap.get(CaloriesDataDao.class).clone();
        // The type decides what kind of entity cache this config holds; it is applied before the
        // DAO is built so that the DAO starts out with the scope in place.
        caloriesDataDaoConfig.initIdentityScope(type);

        dailyExerciseDataDaoConfig = daoConfigMap.get(DailyExerciseDataDao.class).clone();
        dailyExerciseDataDaoConfig.initIdentityScope(type);

        deviceDataDaoConfig = daoConfigMap.get(DeviceDataDao.class).clone();
        deviceDataDaoConfig.initIdentityScope(type);

        gameCenterDataDaoConfig = daoConfigMap.get(GameCenterDataDao.class).clone();
        gameCenterDataDaoConfig.initIdentityScope(type);

        gameCenterData2DaoConfig = daoConfigMap.get(GameCenterData2Dao.class).clone();
        gameCenterData2DaoConfig.initIdentityScope(type);

        gameTypeDataDaoConfig = daoConfigMap.get(GameTypeDataDao.class).clone();
        gameTypeDataDaoConfig.initIdentityScope(type);

        gameTypeData2DaoConfig = daoConfigMap.get(GameTypeData2Dao.class).clone();
        gameTypeData2DaoConfig.initIdentityScope(type);

        gyroCoachRecordDataDaoConfig = daoConfigMap.get(GyroCoachRecordDataDao.class).clone();
        gyroCoachRecordDataDaoConfig.initIdentityScope(type);

        videoCenterDataDaoConfig = daoConfigMap.get(VideoCenterDataDao.class).clone();
        videoCenterDataDaoConfig.initIdentityScope(type);

        videoCenterData2DaoConfig = daoConfigMap.get(VideoCenterData2Dao.class).clone();
        videoCenterData2DaoConfig.initIdentityScope(type);

        videoTypeDataDaoConfig = daoConfigMap.get(VideoTypeDataDao.class).clone();
        videoTypeDataDaoConfig.initIdentityScope(type);

        videoTypeData2DaoConfig = daoConfigMap.get(VideoTypeData2Dao.class).clone();
        videoTypeData2DaoConfig.initIdentityScope(type);

        // The DAOs are created only after all the configs have been initialized, and each receives
        // the config that was just cloned for it plus this session.
        caloriesDataDao = new CaloriesDataDao(caloriesDataDaoConfig, this);
        dailyExerciseDataDao = new DailyExerciseDataDao(dailyExerciseDataDaoConfig, this);
        deviceDataDao = new DeviceDataDao(deviceDataDaoConfig, this);
        gameCenterDataDao = new GameCenterDataDao(gameCenterDataDaoConfig, this);
        gameCenterData2Dao = new GameCenterData2Dao(gameCenterData2DaoConfig, this);
        gameTypeDataDao = new GameTypeDataDao(gameTypeDataDaoConfig, this);
        gameTypeData2Dao = new GameTypeData2Dao(gameTypeData2DaoConfig, this);
        gyroCoachRecordDataDao = new GyroCoachRecordDataDao(gyroCoachRecordDataDaoConfig, this);
        videoCenterDataDao = new VideoCenterDataDao(videoCenterDataDaoConfig, this);
        videoCenterData2Dao = new VideoCenterData2Dao(videoCenterData2DaoConfig, this);
        videoTypeDataDao = new VideoTypeDataDao(videoTypeDataDaoConfig, this);
        videoTypeData2Dao = new VideoTypeData2Dao(videoTypeData2DaoConfig, this);

        // Registration keys each DAO by its entity class, which lets the base session's generic
        // insert, update, delete and load methods pick the right DAO from an entity's class.
        registerDao(CaloriesData.class, caloriesDataDao);
        registerDao(DailyExerciseData.class, dailyExerciseDataDao);
        registerDao(DeviceData.class, deviceDataDao);
        registerDao(GameCenterData.class, gameCenterDataDao);
        registerDao(GameCenterData2.class, gameCenterData2Dao);
        registerDao(GameTypeData.class, gameTypeDataDao);
        registerDao(GameTypeData2.class, gameTypeData2Dao);
        registerDao(GyroCoachRecordData.class, gyroCoachRecordDataDao);
        registerDao(VideoCenterData.class, videoCenterDataDao);
        registerDao(VideoCenterData2.class, videoCenterData2Dao);
        registerDao(VideoTypeData.class, videoTypeDataDao);
        registerDao(VideoTypeData2.class, videoTypeData2Dao);
    }
    
    /**
     * Drops every cached entity instance in all twelve identity scopes without touching any
     * database rows. After this, loads create new objects from the database instead of returning
     * instances that are already held in memory.
     */
    public void clear() {
        caloriesDataDaoConfig.clearIdentityScope();
        dailyExerciseDataDaoConfig.clearIdentityScope();
        deviceDataDaoConfig.clearIdentityScope();
        gameCenterDataDaoConfig.clearIdentityScope();
        gameCenterData2DaoConfig.clearIdentityScope();
        gameTypeDataDaoConfig.clearIdentityScope();
        gameTypeData2DaoConfig.clearIdentityScope();
        gyroCoachRecordDataDaoConfig.clearIdentityScope();
        videoCenterDataDaoConfig.clearIdentityScope();
        videoCenterData2DaoConfig.clearIdentityScope();
        videoTypeDataDaoConfig.clearIdentityScope();
        videoTypeData2DaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls on one session
     * always yield the same object.
     */
    public CaloriesDataDao getCaloriesDataDao() {
        return caloriesDataDao;
    }

    public DailyExerciseDataDao getDailyExerciseDataDao() {
        return dailyExerciseDataDao;
    }

    public DeviceDataDao getDeviceDataDao() {
        return deviceDataDao;
    }

    public GameCenterDataDao getGameCenterDataDao() {
        return gameCenterDataDao;
    }

    public GameCenterData2Dao getGameCenterData2Dao() {
        return gameCenterData2Dao;
    }

    public GameTypeDataDao getGameTypeDataDao() {
        return gameTypeDataDao;
    }

    public GameTypeData2Dao getGameTypeData2Dao() {
        return gameTypeData2Dao;
    }

    public GyroCoachRecordDataDao getGyroCoachRecordDataDao() {
        return gyroCoachRecordDataDao;
    }

    public VideoCenterDataDao getVideoCenterDataDao() {
        return videoCenterDataDao;
    }

    public VideoCenterData2Dao getVideoCenterData2Dao() {
        return videoCenterData2Dao;
    }

    public VideoTypeDataDao getVideoTypeDataDao() {
        return videoTypeDataDao;
    }

    public VideoTypeData2Dao getVideoTypeData2Dao() {
        // Like the other getters, this returns the instance registered for VideoTypeData2, so
        // entities handled here share that DAO's identity scope.
        return videoTypeData2Dao;
    }

}

/*
 * Ties twelve entity tables to one greenDAO database. The static methods create or drop each table
 * through that DAO's own static SQL. The constructor registers the same twelve DAO classes so
 * their configs land in daoConfigMap, which newSession hands to a DaoSession. The nested helpers
 * hook this into Android's open lifecycle: they create all tables on a fresh database, and the
 * development helper rebuilds them on upgrade.
 */
package com.zendeno.gyroboardlib.model;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs. Every DAO class DaoSession looks up in the
 * config map is registered here.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and the open helper receive this value. Raising it makes existing databases
     * go through onUpgrade, which with DevOpenHelper drops every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new entity's DAO has to be added here, in dropAllTables and in the constructor alike.
        // Otherwise it lacks either a table or a registered config.
        CaloriesDataDao.createTable(db, ifNotExists);
        DailyExerciseDataDao.createTable(db, ifNotExists);
        DeviceDataDao.createTable(db, ifNotExists);
        GameCenterDataDao.createTable(db, ifNotExists);
        GameCenterData2Dao.createTable(db, ifNotExists);
        GameTypeDataDao.createTable(db, ifNotExists);
        GameTypeData2Dao.createTable(db, ifNotExists);
        GyroCoachRecordDataDao.createTable(db, ifNotExists);
        VideoCenterDataDao.createTable(db, ifNotExists);
        VideoCenterData2Dao.createTable(db, ifNotExists);
        VideoTypeDataDao.createTable(db, ifNotExists);
        VideoTypeData2Dao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CaloriesDataDao.dropTable(db, ifExists);
        DailyExerciseDataDao.dropTable(db, ifExists);
        DeviceDataDao.dropTable(db, ifExists);
        GameCenterDataDao.dropTable(db, ifExists);
        GameCenterData2Dao.dropTable(db, ifExists);
        GameTypeDataDao.dropTable(db, ifExists);
        GameTypeData2Dao.dropTable(db, ifExists);
        GyroCoachRecordDataDao.dropTable(db, ifExists);
        VideoCenterDataDao.dropTable(db, ifExists);
        VideoCenterData2Dao.dropTable(db, ifExists);
        VideoTypeDataDao.dropTable(db, ifExists);
        VideoTypeData2Dao.dropTable(db, ifExists);
    }

    /**
     * super stores db and the version. Each registerDaoClass call then adds that DAO's config to
     * daoConfigMap, which both newSession overloads pass on.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CaloriesDataDao.class);
        registerDaoClass(DailyExerciseDataDao.class);
        registerDaoClass(DeviceDataDao.class);
        registerDaoClass(GameCenterDataDao.class);
        registerDaoClass(GameCenterData2Dao.class);
        registerDaoClass(GameTypeDataDao.class);
        registerDaoClass(GameTypeData2Dao.class);
        registerDaoClass(GyroCoachRecordDataDao.class);
        registerDaoClass(VideoCenterDataDao.class);
        registerDaoClass(VideoCenterData2Dao.class);
        registerDaoClass(VideoTypeDataDao.class);
        registerDaoClass(VideoTypeData2Dao.class);
    }

    public DaoSession newSession() {
        // This defaults to a session identity scope, so within one session a key loaded twice
        // yields the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // With false, each CREATE TABLE runs without IF NOT EXISTS and fails if the table
            // already exists. That is acceptable because onCreate is only reached for a database
            // that has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true means a table missing from the old schema does not abort the drop.
            // onCreate then rebuilds every table empty, so all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

/*
 * Maps GyroCoachRecordData records to GYRO_COACH_RECORD_DATA, keyed by a Long id in the _id column
 * that SQLite assigns on insert when the entity has none. The seven columns keep one order across
 * the Properties ordinals, createTable, the 1-based bind indexes and the cursor offsets, so moving
 * a column means changing all of them. After an insert, updateKeyAfterInsert writes the new row id
 * back into the entity, and hasKey then lets a later save update that row instead of inserting a
 * copy. Only startTime is a primitive and always stored; every other field may be null and is then
 * stored as NULL.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GYRO_COACH_RECORD_DATA".
 * Columns follow the entity's constructor, where item_preview_data comes before item_data.
 */
public class GyroCoachRecordDataDao extends AbstractDao<GyroCoachRecordData, Long> {

    public static final String TABLENAME = "GYRO_COACH_RECORD_DATA";

    /**
     * Properties of entity GyroCoachRecordData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only key, and it maps to the column named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property StartTime = new Property(2, long.class, "startTime", false, "START_TIME");
        public final static Property Unique_id = new Property(3, String.class, "unique_id", false, "UNIQUE_ID");
        public final static Property Item_update_datetime = new Property(4, String.class, "item_update_datetime", false, "ITEM_UPDATE_DATETIME");
        public final static Property Item_preview_data = new Property(5, String.class, "item_preview_data", false, "ITEM_PREVIEW_DATA");
        public final static Property Item_data = new Property(6, String.class, "item_data", false, "ITEM_DATA");
    }

    public GyroCoachRecordDataDao(DaoConfig config) {
        super(config);
    }
    
    public GyroCoachRecordDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes this column the SQLite rowid, so an insert that leaves
        // it NULL gets a row number assigned. START_TIME is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GYRO_COACH_RECORD_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: startTime
                "\"UNIQUE_ID\" TEXT," + // 3: unique_id
                "\"ITEM_UPDATE_DATETIME\" TEXT," + // 4: item_update_datetime
                "\"ITEM_PREVIEW_DATA\" TEXT," + // 5: item_preview_data
                "\"ITEM_DATA\" TEXT);"); // 6: item_data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GYRO_COACH_RECORD_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Kept identical in order to the SQLiteStatement overload below, which greenDAO uses with the
     * platform statement type.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GyroCoachRecordData entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound after clearBindings, so the insert stores NULL and
        // SQLite picks the row number, usually 5 when the largest existing _id is 4.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        // startTime is a primitive long, so it is always bound, as the NOT NULL START_TIME column
        // requires.
        stmt.bindLong(3, entity.getStartTime());
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(4, unique_id);
        }
 
        String item_update_datetime = entity.getItem_update_datetime();
        if (item_update_datetime != null) {
            stmt.bindString(5, item_update_datetime);
        }
 
        String item_preview_data = entity.getItem_preview_data();
        if (item_preview_data != null) {
            stmt.bindString(6, item_preview_data);
        }
 
        String item_data = entity.getItem_data();
        if (item_data != null) {
            stmt.bindString(7, item_data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GyroCoachRecordData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        stmt.bindLong(3, entity.getStartTime());
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(4, unique_id);
        }
 
        String item_update_datetime = entity.getItem_update_datetime();
        if (item_update_datetime != null) {
            stmt.bindString(5, item_update_datetime);
        }
 
        String item_preview_data = entity.getItem_preview_data();
        if (item_preview_data != null) {
            stmt.bindString(6, item_preview_data);
        }
 
        String item_data = entity.getItem_data();
        if (item_data != null) {
            stmt.bindString(7, item_data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column read as a Long, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GyroCoachRecordData readEntity(Cursor cursor, int offset) {
        // offset shifts every read, so with offset 0 the id comes from column 0 and item_data from
        // column 6. START_TIME is read without a null check because that column is NOT NULL.
        GyroCoachRecordData entity = new GyroCoachRecordData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.getLong(offset + 2), // startTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unique_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // item_update_datetime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // item_preview_data
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // item_data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GyroCoachRecordData entity, int offset) {
        // Refills an existing entity in place, reading the same columns as the constructor-based
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartTime(cursor.getLong(offset + 2));
        entity.setUnique_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItem_update_datetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItem_preview_data(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItem_data(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GyroCoachRecordData entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so getKey and hasKey see it after the
        // insert and a later save updates this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GyroCoachRecordData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GyroCoachRecordData entity) {
        // greenDAO's save inserts a record whose id is null and updates one whose id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

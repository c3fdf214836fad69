/*
 * Maps DeviceData to the DEVICE_DATA table, with productId as the row key. createTable and
 * dropTable issue the DDL. The two bindValues overloads write an entity into statement slots 1 to
 * 3, and the readEntity methods rebuild fields from a cursor starting at a given column offset.
 * Players pass through one converter instance in both directions, stored as the array's JSON text.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONArray;

/**
 * DAO for table "DEVICE_DATA".
 * The player array is stored as its JSON text through DeviceData.JSONArrayConverter.
 */
public class DeviceDataDao extends AbstractDao<DeviceData, Long> {

    public static final String TABLENAME = "DEVICE_DATA";

    /**
     * Properties of entity DeviceData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable and the cursor offsets in
         * readEntity. PlayerJSONDatas is typed String because queries see the stored text, not the
         * array.
         */
        public final static Property ProductId = new Property(0, long.class, "productId", true, "PRODUCT_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PlayerJSONDatas = new Property(2, String.class, "playerJSONDatas", false, "PLAYER_JSONDATAS");
    }

    private final DeviceData.JSONArrayConverter playerJSONDatasConverter = new DeviceData.JSONArrayConverter();

    public DeviceDataDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_DATA\" (" + //
                "\"PRODUCT_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: productId
                "\"NAME\" TEXT," + // 1: name
                "\"PLAYER_JSONDATAS\" TEXT);"); // 2: playerJSONDatas
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceData entity) {
        // Clearing first stops values bound for a previous entity on the same statement from
        // surviving. A null name or player array then stays unbound and is written as NULL.
        stmt.clearBindings();
        // Bind slots are 1-based, one above the Property ordinal, so productId with ordinal 0 goes
        // to slot 1.
        stmt.bindLong(1, entity.getProductId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        JSONArray playerJSONDatas = entity.getPlayerJSONDatas();
        if (playerJSONDatas != null) {
            stmt.bindString(3, playerJSONDatasConverter.convertToDatabaseValue(playerJSONDatas));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceData entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getProductId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        JSONArray playerJSONDatas = entity.getPlayerJSONDatas();
        if (playerJSONDatas != null) {
            stmt.bindString(3, playerJSONDatasConverter.convertToDatabaseValue(playerJSONDatas));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // PRODUCT_ID is the first column of this entity's block, so the key sits exactly at
        // offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, for example 0 for a plain
        // query. A NULL PLAYER_JSONDATAS gives a null array. Non-null text that is not a JSON
        // array makes the converter throw IllegalStateException.
        DeviceData entity = new DeviceData( //
            cursor.getLong(offset + 0), // productId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : playerJSONDatasConverter.convertToEntityProperty(cursor.getString(offset + 2)) // playerJSONDatas
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceData entity, int offset) {
        entity.setProductId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlayerJSONDatas(cursor.isNull(offset + 2) ? null : playerJSONDatasConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DeviceData entity, long rowId) {
        // PRODUCT_ID is an INTEGER PRIMARY KEY, which SQLite treats as the rowid. So inserting
        // productId 42 returns rowId 42, and the entity keeps that value.
        entity.setProductId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeviceData entity) {
        if(entity != null) {
            // productId is a primitive long, so any non-null entity yields a key, which is 0 if it
            // was never set.
            return entity.getProductId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceData entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing DEVICE_DATA rows by PRODUCT_ID rather than
        // only insert new ones.
        return true;
    }
    
}

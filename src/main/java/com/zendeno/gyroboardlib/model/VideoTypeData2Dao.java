/*
 * Maps VideoTypeData2 objects to a two-column SQLite table: a text primary key UNIQUE_ID and a
 * nullable ITEM_NAME text, using greenDAO's AbstractDao. bindValues writes the two fields at
 * positions 1 and 2 for inserts and updates, and readEntity and readKey read them back starting at
 * a given cursor offset. Property ordinals, column order, bind positions and offsets must stay
 * aligned.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "VIDEO_TYPE_DATA2". */
public class VideoTypeData2Dao extends AbstractDao<VideoTypeData2, String> {

    public static final String TABLENAME = "VIDEO_TYPE_DATA2";

    /**
     * Properties of entity VideoTypeData2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag is the primary key; ordinal 1 is the nullable name column.
         */
        public final static Property Unique_id = new Property(0, String.class, "unique_id", true, "UNIQUE_ID");
        public final static Property Item_name = new Property(1, String.class, "item_name", false, "ITEM_NAME");
    }

    public VideoTypeData2Dao(DaoConfig config) {
        super(config);
    }
    
    public VideoTypeData2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true produces CREATE TABLE IF NOT EXISTS, a no-op when the table exists;
        // false makes execSQL fail in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_TYPE_DATA2\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: unique_id
                "\"ITEM_NAME\" TEXT);"); // 1: item_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_TYPE_DATA2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoTypeData2 entity) {
        // Both fields are bound only when non-null, so clearing first is what makes a null field
        // SQL NULL rather than a value left from an earlier binding.
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            // A null id leaves position 1 NULL, which the NOT NULL primary key rejects on insert.
            stmt.bindString(1, unique_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(2, item_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoTypeData2 entity) {
        // Same bindings as the DatabaseStatement variant, on Android's SQLiteStatement; keep both
        // in step.
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(1, unique_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(2, item_name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is the first column of this entity in the row; a NULL key cell yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoTypeData2 readEntity(Cursor cursor, int offset) {
        // Column offset+0 feeds the id and offset+1 the name; NULL cells become null.
        VideoTypeData2 entity = new VideoTypeData2( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unique_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // item_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoTypeData2 entity, int offset) {
        entity.setUnique_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItem_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(VideoTypeData2 entity, long rowId) {
        // The key is the entity's own text id, so the row id is not used and the key is unchanged
        // after insert.
        return entity.getUnique_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(VideoTypeData2 entity) {
        if(entity != null) {
            return entity.getUnique_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoTypeData2 entity) {
        // Dereferences the entity directly, so it must be non-null; a null id means no key.
        return entity.getUnique_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update stored entities and refresh them in place.
        return true;
    }
    
}

/*
 * Maps GameTypeData2 entities to the three-column GAME_TYPE_DATA2 table through greenDAO, keyed by
 * a string unique_id. bindValues writes unique_id, item_status and item_name to parameters 1 to 3.
 * readEntity reads them from columns offset to offset+2 in the same order. Properties, the CREATE
 * TABLE text, both binders and both readers must stay aligned, and unlike GAME_CENTER_DATA2 this
 * table has no secondary index.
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
 * DAO for table "GAME_TYPE_DATA2".
*/
public class GameTypeData2Dao extends AbstractDao<GameTypeData2, String> {

    public static final String TABLENAME = "GAME_TYPE_DATA2";

    /**
     * Properties of entity GameTypeData2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor column index and one less than the bind index; true marks the
         * primary key.
         */
        public final static Property Unique_id = new Property(0, String.class, "unique_id", true, "UNIQUE_ID");
        public final static Property Item_status = new Property(1, int.class, "item_status", false, "ITEM_STATUS");
        public final static Property Item_name = new Property(2, String.class, "item_name", false, "ITEM_NAME");
    }


    public GameTypeData2Dao(DaoConfig config) {
        super(config);
    }
    
    public GameTypeData2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this when the table already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_TYPE_DATA2\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: unique_id
                "\"ITEM_STATUS\" INTEGER NOT NULL ," + // 1: item_status
                "\"ITEM_NAME\" TEXT);"); // 2: item_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_TYPE_DATA2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameTypeData2 entity) {
        // Clearing first means a null item_name leaves parameter 3 NULL rather than a value left
        // over from an earlier entity.
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(1, unique_id);
        }
        // item_status is a primitive int, so it is always bound, matching its NOT NULL column.
        stmt.bindLong(2, entity.getItem_status());
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(3, item_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameTypeData2 entity) {
        // Same bindings as the DatabaseStatement overload; the two must be kept identical.
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(1, unique_id);
        }
        stmt.bindLong(2, entity.getItem_status());
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(3, item_name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GameTypeData2 readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, so with offset 2 the key comes from column 2
        // and item_name from column 4.
        GameTypeData2 entity = new GameTypeData2( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unique_id
            cursor.getInt(offset + 1), // item_status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // item_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GameTypeData2 entity, int offset) {
        // Updates an existing instance in place with the same column mapping as the constructor
        // form.
        entity.setUnique_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItem_status(cursor.getInt(offset + 1));
        entity.setItem_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GameTypeData2 entity, long rowId) {
        // The string key comes from the entity, so the insert's rowId is not used.
        return entity.getUnique_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GameTypeData2 entity) {
        if(entity != null) {
            return entity.getUnique_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameTypeData2 entity) {
        // Dereferences the entity, so it expects a non-null argument.
        return entity.getUnique_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

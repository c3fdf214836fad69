/*
 * Maps VideoCenterData2 objects to rows of a six-column SQLite table keyed by the text column
 * UNIQUE_ID, using greenDAO's AbstractDao. createTable and dropTable manage the schema. The two
 * bindValues variants write an entity's fields into a prepared statement by position, and readKey,
 * readEntity and the key methods turn cursor rows back into entities and keys. Property ordinals,
 * the column order in createTable, the bind positions (ordinal plus one) and the cursor offsets
 * all follow one order, so adding or moving a column means changing every one of them together.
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
 * DAO for table "VIDEO_CENTER_DATA2".
 * main_image and files are not stored.
 */
public class VideoCenterData2Dao extends AbstractDao<VideoCenterData2, String> {

    /**
     * Unquoted table name; createTable and dropTable spell the same name out in their SQL, so a
     * rename has to touch all three.
     */
    public static final String TABLENAME = "VIDEO_CENTER_DATA2";

    /**
     * Properties of entity VideoCenterData2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key; each ordinal is the column's index
         * within the entity's part of a row, which readEntity adds to its offset.
         */
        public final static Property Unique_id = new Property(0, String.class, "unique_id", true, "UNIQUE_ID");
        public final static Property Item_name = new Property(1, String.class, "item_name", false, "ITEM_NAME");
        public final static Property Category_unique_id = new Property(2, String.class, "category_unique_id", false, "CATEGORY_UNIQUE_ID");
        public final static Property Sub_category_unique_id = new Property(3, String.class, "sub_category_unique_id", false, "SUB_CATEGORY_UNIQUE_ID");
        public final static Property Item_description = new Property(4, String.class, "item_description", false, "ITEM_DESCRIPTION");
        /**
         * Typed as primitive long to match the INTEGER NOT NULL column; bindValues writes it with
         * no null check.
         */
        public final static Property Item_view_times = new Property(5, long.class, "item_view_times", false, "ITEM_VIEW_TIMES");
    }

    public VideoCenterData2Dao(DaoConfig config) {
        super(config);
    }
    
    public VideoCenterData2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "VIDEO_CENTER_DATA2" (...), which does nothing when the table already exists; with
        // false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CENTER_DATA2\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: unique_id
                "\"ITEM_NAME\" TEXT," + // 1: item_name
                "\"CATEGORY_UNIQUE_ID\" TEXT," + // 2: category_unique_id
                "\"SUB_CATEGORY_UNIQUE_ID\" TEXT," + // 3: sub_category_unique_id
                "\"ITEM_DESCRIPTION\" TEXT," + // 4: item_description
                "\"ITEM_VIEW_TIMES\" INTEGER NOT NULL );"); // 5: item_view_times
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no such table, execSQL fails; with true the drop is a no-op in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CENTER_DATA2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCenterData2 entity) {
        // Null strings below are skipped rather than bound, so clearing first is what leaves them
        // as SQL NULL instead of a value bound to this statement earlier.
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            // Bind positions are 1-based, so column index 0 binds at 1; a null id leaves position
            // 1 NULL, which the NOT NULL primary key rejects on insert.
            stmt.bindString(1, unique_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(2, item_name);
        }
 
        String category_unique_id = entity.getCategory_unique_id();
        if (category_unique_id != null) {
            stmt.bindString(3, category_unique_id);
        }
 
        String sub_category_unique_id = entity.getSub_category_unique_id();
        if (sub_category_unique_id != null) {
            stmt.bindString(4, sub_category_unique_id);
        }
 
        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(5, item_description);
        }
        // Column index 5 binds at position 6, always, since the value is a primitive.
        stmt.bindLong(6, entity.getItem_view_times());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCenterData2 entity) {
        // Same field-to-position binding as the DatabaseStatement variant above, but on Android's
        // SQLiteStatement; the two bodies must stay in step.
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(1, unique_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(2, item_name);
        }
 
        String category_unique_id = entity.getCategory_unique_id();
        if (category_unique_id != null) {
            stmt.bindString(3, category_unique_id);
        }
 
        String sub_category_unique_id = entity.getSub_category_unique_id();
        if (sub_category_unique_id != null) {
            stmt.bindString(4, sub_category_unique_id);
        }
 
        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(5, item_description);
        }
        stmt.bindLong(6, entity.getItem_view_times());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the row, so with offset 3 the key comes
        // from column 3; a NULL cell gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoCenterData2 readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order;
        // each text cell that is NULL becomes null.
        VideoCenterData2 entity = new VideoCenterData2( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unique_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // item_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_unique_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sub_category_unique_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // item_description
            cursor.getLong(offset + 5) // item_view_times
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoCenterData2 entity, int offset) {
        // Refills an existing entity in place from the same columns as the constructor form above.
        entity.setUnique_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItem_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory_unique_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSub_category_unique_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItem_description(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItem_view_times(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(VideoCenterData2 entity, long rowId) {
        // The key is the entity's own text id, so the SQLite row id passed in is not used and the
        // key is unchanged by the insert.
        return entity.getUnique_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(VideoCenterData2 entity) {
        if(entity != null) {
            return entity.getUnique_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoCenterData2 entity) {
        // Unlike getKey this dereferences the entity without a null check, so it needs a non-null
        // entity; a null id counts as having no key.
        return entity.getUnique_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update stored entities and refresh them through the in-place
        // readEntity.
        return true;
    }
    
}

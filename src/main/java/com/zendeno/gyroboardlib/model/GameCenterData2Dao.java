/*
 * Maps GameCenterData2 beans to rows of the GAME_CENTER_DATA2 SQLite table through greenDAO's
 * AbstractDao, keyed by the string unique_id. Writes go through bindValues, which copies the
 * thirteen stored fields into statement parameters 1 to 13. Reads go through readEntity, which
 * takes them back from cursor columns offset+0 to offset+12 in the same order. Properties, the
 * CREATE TABLE column list, both bindValues overloads and both readEntity overloads must therefore
 * keep one ordering. createTable has to have run before any read or write reaches the table.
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
 * DAO for table "GAME_CENTER_DATA2".
*/
public class GameCenterData2Dao extends AbstractDao<GameCenterData2, String> {

    /**
     * Unquoted table name; the SQL below quotes the same name, which SQLite treats as the same
     * identifier.
     */
    public static final String TABLENAME = "GAME_CENTER_DATA2";

    /**
     * Properties of entity GameCenterData2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: it equals the cursor column index in readEntity and
         * is one less than the bind parameter index. The true flag marks unique_id as the primary
         * key.
         */
        public final static Property Unique_id = new Property(0, String.class, "unique_id", true, "UNIQUE_ID");
        public final static Property Item_status = new Property(1, int.class, "item_status", false, "ITEM_STATUS");
        public final static Property Item_bundle_id = new Property(2, String.class, "item_bundle_id", false, "ITEM_BUNDLE_ID");
        public final static Property Item_name = new Property(3, String.class, "item_name", false, "ITEM_NAME");
        public final static Property Category_unique_id = new Property(4, String.class, "category_unique_id", false, "CATEGORY_UNIQUE_ID");
        public final static Property Item_description = new Property(5, String.class, "item_description", false, "ITEM_DESCRIPTION");
        public final static Property Price = new Property(6, double.class, "price", false, "PRICE");
        public final static Property Item_rating = new Property(7, float.class, "item_rating", false, "ITEM_RATING");
        public final static Property Item_download_times = new Property(8, long.class, "item_download_times", false, "ITEM_DOWNLOAD_TIMES");
        public final static Property Item_file_size = new Property(9, long.class, "item_file_size", false, "ITEM_FILE_SIZE");
        /**
         * Declared boolean here but kept in an INTEGER column as 1 or 0.
         */
        public final static Property Is_purchased = new Property(10, boolean.class, "is_purchased", false, "IS_PURCHASED");
        public final static Property Item_version_name = new Property(11, String.class, "item_version_name", false, "ITEM_VERSION_NAME");
        public final static Property Item_version_code = new Property(12, String.class, "item_version_code", false, "ITEM_VERSION_CODE");
    }


    public GameCenterData2Dao(DaoConfig config) {
        super(config);
    }
    
    public GameCenterData2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One flag covers both the table and its index. With true, a repeat call leaves an
        // existing table and index untouched; with false, either statement fails if its object
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE_ID is TEXT PRIMARY KEY NOT NULL, so a row needs a key before it can be stored.
        // The unique index created next rejects a second row with the same ITEM_BUNDLE_ID, though
        // SQLite still allows many rows with NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_CENTER_DATA2\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: unique_id
                "\"ITEM_STATUS\" INTEGER NOT NULL ," + // 1: item_status
                "\"ITEM_BUNDLE_ID\" TEXT," + // 2: item_bundle_id
                "\"ITEM_NAME\" TEXT," + // 3: item_name
                "\"CATEGORY_UNIQUE_ID\" TEXT," + // 4: category_unique_id
                "\"ITEM_DESCRIPTION\" TEXT," + // 5: item_description
                "\"PRICE\" REAL NOT NULL ," + // 6: price
                "\"ITEM_RATING\" REAL NOT NULL ," + // 7: item_rating
                "\"ITEM_DOWNLOAD_TIMES\" INTEGER NOT NULL ," + // 8: item_download_times
                "\"ITEM_FILE_SIZE\" INTEGER NOT NULL ," + // 9: item_file_size
                "\"IS_PURCHASED\" INTEGER NOT NULL ," + // 10: is_purchased
                "\"ITEM_VERSION_NAME\" TEXT," + // 11: item_version_name
                "\"ITEM_VERSION_CODE\" TEXT);"); // 12: item_version_code
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GAME_CENTER_DATA2_ITEM_BUNDLE_ID ON GAME_CENTER_DATA2" +
                " (\"ITEM_BUNDLE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes along with it, so no separate DROP INDEX is needed;
        // with ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_CENTER_DATA2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameCenterData2 entity) {
        // A reused statement keeps its old parameters. A null String field skips its bind call, so
        // without this clear it would inherit the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(1, unique_id);
        }
        // Primitive fields cannot be null, so they are bound unconditionally.
        stmt.bindLong(2, entity.getItem_status());
 
        String item_bundle_id = entity.getItem_bundle_id();
        if (item_bundle_id != null) {
            stmt.bindString(3, item_bundle_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(4, item_name);
        }
 
        String category_unique_id = entity.getCategory_unique_id();
        if (category_unique_id != null) {
            stmt.bindString(5, category_unique_id);
        }
 
        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(6, item_description);
        }
        stmt.bindDouble(7, entity.getPrice());
        // The float rating widens to double for the REAL column, and getFloat narrows it on read,
        // so a value such as 4.5f round-trips exactly.
        stmt.bindDouble(8, entity.getItem_rating());
        stmt.bindLong(9, entity.getItem_download_times());
        stmt.bindLong(10, entity.getItem_file_size());
        // Booleans become 1 or 0; readEntity maps any non-zero value back to true.
        stmt.bindLong(11, entity.getIs_purchased() ? 1L: 0L);
 
        String item_version_name = entity.getItem_version_name();
        if (item_version_name != null) {
            stmt.bindString(12, item_version_name);
        }
 
        String item_version_code = entity.getItem_version_code();
        if (item_version_code != null) {
            stmt.bindString(13, item_version_code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameCenterData2 entity) {
        // Same bindings as the DatabaseStatement overload, here for Android's own SQLiteStatement.
        // A change to one must be copied to the other, or the two write paths would store
        // different data.
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(1, unique_id);
        }
        stmt.bindLong(2, entity.getItem_status());
 
        String item_bundle_id = entity.getItem_bundle_id();
        if (item_bundle_id != null) {
            stmt.bindString(3, item_bundle_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(4, item_name);
        }
 
        String category_unique_id = entity.getCategory_unique_id();
        if (category_unique_id != null) {
            stmt.bindString(5, category_unique_id);
        }
 
        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(6, item_description);
        }
        stmt.bindDouble(7, entity.getPrice());
        stmt.bindDouble(8, entity.getItem_rating());
        stmt.bindLong(9, entity.getItem_download_times());
        stmt.bindLong(10, entity.getItem_file_size());
        stmt.bindLong(11, entity.getIs_purchased() ? 1L: 0L);
 
        String item_version_name = entity.getItem_version_name();
        if (item_version_name != null) {
            stmt.bindString(12, item_version_name);
        }
 
        String item_version_code = entity.getItem_version_code();
        if (item_version_code != null) {
            stmt.bindString(13, item_version_code);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, so it sits at offset itself; a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GameCenterData2 readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. A query that places them
        // after five other columns passes 5, and price is then read from column 11. Text columns
        // are null-checked; primitive columns are read directly, which their NOT NULL constraints
        // allow.
        GameCenterData2 entity = new GameCenterData2( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unique_id
            cursor.getInt(offset + 1), // item_status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // item_bundle_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // item_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category_unique_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // item_description
            cursor.getDouble(offset + 6), // price
            cursor.getFloat(offset + 7), // item_rating
            cursor.getLong(offset + 8), // item_download_times
            cursor.getLong(offset + 9), // item_file_size
            cursor.getShort(offset + 10) != 0, // is_purchased
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // item_version_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // item_version_code
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GameCenterData2 entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // form, so the two must change together. Fields that are not columns, such as main_image,
        // keep their current values.
        entity.setUnique_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItem_status(cursor.getInt(offset + 1));
        entity.setItem_bundle_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItem_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory_unique_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItem_description(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.getDouble(offset + 6));
        entity.setItem_rating(cursor.getFloat(offset + 7));
        entity.setItem_download_times(cursor.getLong(offset + 8));
        entity.setItem_file_size(cursor.getLong(offset + 9));
        entity.setIs_purchased(cursor.getShort(offset + 10) != 0);
        entity.setItem_version_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setItem_version_code(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GameCenterData2 entity, long rowId) {
        // The key is the entity's own string rather than SQLite's rowId, so the rowId from the
        // insert is ignored.
        return entity.getUnique_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GameCenterData2 entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getUnique_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameCenterData2 entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument.
        return entity.getUnique_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Every stored field has a setter, so the three-argument readEntity can update an existing
        // instance in place.
        return true;
    }
    
}

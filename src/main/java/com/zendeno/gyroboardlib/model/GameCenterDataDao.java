/*
 * Maps GameCenterData games to rows of GAME_CENTER_DATA for greenDAO, keyed by the bundle_id text.
 * The same nine-column order is shared by createTable, the Properties ordinals, the 1-based bind
 * indexes in bindValues and the cursor offsets in readEntity, so a column added or moved must
 * change in all of them. Text fields may be null and are stored as NULL. Rating, downloads,
 * filesize and is_purchased are primitives and always get a value.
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
 * DAO for table "GAME_CENTER_DATA".
 * MAIN_IMAGE_URL is read through getPhoto(), the entity's only getter for that field.
 */
public class GameCenterDataDao extends AbstractDao<GameCenterData, String> {

    public static final String TABLENAME = "GAME_CENTER_DATA";

    /**
     * Properties of entity GameCenterData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, key flag and column name. The
         * ordinal equals the column's position, one less than its bind index, and Bundle_id is the
         * only one flagged as key.
         */
        public final static Property Bundle_id = new Property(0, String.class, "bundle_id", true, "BUNDLE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Category_id = new Property(2, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Rating = new Property(3, float.class, "rating", false, "RATING");
        public final static Property Downloads = new Property(4, long.class, "downloads", false, "DOWNLOADS");
        public final static Property Filesize = new Property(5, long.class, "filesize", false, "FILESIZE");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Main_image_url = new Property(7, String.class, "main_image_url", false, "MAIN_IMAGE_URL");
        public final static Property Is_purchased = new Property(8, boolean.class, "is_purchased", false, "IS_PURCHASED");
    }

    public GameCenterDataDao(DaoConfig config) {
        super(config);
    }
    
    public GameCenterDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already holds the table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BUNDLE_ID is the NOT NULL primary key, so a game with a null bundle_id cannot be
        // inserted, and a second row with the same bundle_id collides with the first.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_CENTER_DATA\" (" + //
                "\"BUNDLE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bundle_id
                "\"NAME\" TEXT," + // 1: name
                "\"CATEGORY_ID\" TEXT," + // 2: category_id
                "\"RATING\" REAL NOT NULL ," + // 3: rating
                "\"DOWNLOADS\" INTEGER NOT NULL ," + // 4: downloads
                "\"FILESIZE\" INTEGER NOT NULL ," + // 5: filesize
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"MAIN_IMAGE_URL\" TEXT," + // 7: main_image_url
                "\"IS_PURCHASED\" INTEGER NOT NULL );"); // 8: is_purchased
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_CENTER_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's Database wrapper. The SQLiteStatement overload below binds the same
     * values at the same indexes, and the two must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GameCenterData entity) {
        // Clears values left from the previous entity on a reused statement, so a null field
        // skipped below goes in as NULL rather than as the last game's text.
        stmt.clearBindings();
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(1, bundle_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(3, category_id);
        }
        // The float rating is widened to double for the REAL column, and readEntity narrows it
        // back with getFloat.
        stmt.bindDouble(4, entity.getRating());
        stmt.bindLong(5, entity.getDownloads());
        stmt.bindLong(6, entity.getFilesize());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        String main_image_url = entity.getPhoto();
        if (main_image_url != null) {
            stmt.bindString(8, main_image_url);
        }
        // The boolean is stored as 1 or 0 in the INTEGER column, and readEntity treats any nonzero
        // value as purchased.
        stmt.bindLong(9, entity.getIs_purchased() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameCenterData entity) {
        stmt.clearBindings();
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(1, bundle_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(3, category_id);
        }
        stmt.bindDouble(4, entity.getRating());
        stmt.bindLong(5, entity.getDownloads());
        stmt.bindLong(6, entity.getFilesize());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        String main_image_url = entity.getPhoto();
        if (main_image_url != null) {
            stmt.bindString(8, main_image_url);
        }
        stmt.bindLong(9, entity.getIs_purchased() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GameCenterData readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so with offset 0
        // bundle_id is column 0 and is_purchased is column 8. The null checks keep NULL text as
        // null, while the NOT NULL numeric columns are read directly.
        GameCenterData entity = new GameCenterData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bundle_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_id
            cursor.getFloat(offset + 3), // rating
            cursor.getLong(offset + 4), // downloads
            cursor.getLong(offset + 5), // filesize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // main_image_url
            cursor.getShort(offset + 8) != 0 // is_purchased
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GameCenterData entity, int offset) {
        // Refills an existing entity in place from the same columns, in the same order as the
        // constructor-based readEntity above.
        entity.setBundle_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRating(cursor.getFloat(offset + 3));
        entity.setDownloads(cursor.getLong(offset + 4));
        entity.setFilesize(cursor.getLong(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMain_image_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_purchased(cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GameCenterData entity, long rowId) {
        // The text bundle_id is itself the key, so the rowId SQLite reports for the insert is not
        // used and the entity is left unchanged.
        return entity.getBundle_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GameCenterData entity) {
        if(entity != null) {
            return entity.getBundle_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameCenterData entity) {
        // greenDAO's save uses this to choose between update and insert: a game with a bundle_id
        // is updated, and one without is inserted.
        return entity.getBundle_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

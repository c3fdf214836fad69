/*
 * Maps VideoCenterData objects to rows of a ten-column SQLite table keyed by the text column
 * BUNDLE_ID, using greenDAO's AbstractDao. Seven text columns may be NULL, while views, filesize
 * and the purchase flag are NOT NULL integers. Entities go out through the two bindValues variants
 * and come back through readEntity, with the purchase flag stored as 1 or 0. Property ordinals,
 * createTable's column order, the bind positions (ordinal plus one) and the cursor offsets share
 * one order and must change together.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "VIDEO_CENTER_DATA". */
public class VideoCenterDataDao extends AbstractDao<VideoCenterData, String> {

    /**
     * The SQL in createTable and dropTable repeats this name literally, so all three change
     * together.
     */
    public static final String TABLENAME = "VIDEO_CENTER_DATA";

    /**
     * Properties of entity VideoCenterData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag is the primary key column that getKey, hasKey and readKey
         * all work with.
         */
        public final static Property Bundle_id = new Property(0, String.class, "bundle_id", true, "BUNDLE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Category_id = new Property(2, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Sub_category_id = new Property(3, String.class, "sub_category_id", false, "SUB_CATEGORY_ID");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Main_image_url = new Property(5, String.class, "main_image_url", false, "MAIN_IMAGE_URL");
        public final static Property Video_url = new Property(6, String.class, "video_url", false, "VIDEO_URL");
        public final static Property Views = new Property(7, long.class, "views", false, "VIEWS");
        public final static Property Filesize = new Property(8, long.class, "filesize", false, "FILESIZE");
        /**
         * Declared boolean but kept in an INTEGER column: bindValues writes 1 or 0 and readEntity
         * turns any non-zero value back into true.
         */
        public final static Property Is_purchased = new Property(9, boolean.class, "is_purchased", false, "IS_PURCHASED");
    }

    public VideoCenterDataDao(DaoConfig config) {
        super(config);
    }
    
    public VideoCenterDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, a no-op when the table is present;
        // false makes execSQL fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CENTER_DATA\" (" + //
                "\"BUNDLE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bundle_id
                "\"NAME\" TEXT," + // 1: name
                "\"CATEGORY_ID\" TEXT," + // 2: category_id
                "\"SUB_CATEGORY_ID\" TEXT," + // 3: sub_category_id
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"MAIN_IMAGE_URL\" TEXT," + // 5: main_image_url
                "\"VIDEO_URL\" TEXT," + // 6: video_url
                "\"VIEWS\" INTEGER NOT NULL ," + // 7: views
                "\"FILESIZE\" INTEGER NOT NULL ," + // 8: filesize
                "\"IS_PURCHASED\" INTEGER NOT NULL );"); // 9: is_purchased
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false on a missing table makes execSQL fail; true turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CENTER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCenterData entity) {
        // The seven text fields are bound only when non-null, so clearing first is what leaves a
        // null field as SQL NULL rather than an earlier binding.
        stmt.clearBindings();
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            // Position 1 is column index 0; a null id stays NULL and fails the NOT NULL primary
            // key on insert.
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
 
        String sub_category_id = entity.getSub_category_id();
        if (sub_category_id != null) {
            stmt.bindString(4, sub_category_id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String main_image_url = entity.getMain_image_url();
        if (main_image_url != null) {
            stmt.bindString(6, main_image_url);
        }
 
        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(7, video_url);
        }
        // Views, filesize and the flag are bound every time, at positions 8 to 10 for column
        // indexes 7 to 9.
        stmt.bindLong(8, entity.getViews());
        stmt.bindLong(9, entity.getFilesize());
        // True is written as 1 and false as 0, matching the NOT NULL INTEGER column.
        stmt.bindLong(10, entity.getIs_purchased() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCenterData entity) {
        // Mirrors the DatabaseStatement variant above for Android's SQLiteStatement; both bind the
        // same field at the same position and must change together.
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
 
        String sub_category_id = entity.getSub_category_id();
        if (sub_category_id != null) {
            stmt.bindString(4, sub_category_id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String main_image_url = entity.getMain_image_url();
        if (main_image_url != null) {
            stmt.bindString(6, main_image_url);
        }
 
        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(7, video_url);
        }
        stmt.bindLong(8, entity.getViews());
        stmt.bindLong(9, entity.getFilesize());
        stmt.bindLong(10, entity.getIs_purchased() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // With a joined row whose entity columns start at 4, offset 4 makes the key come from
        // column 4; a NULL cell gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoCenterData readEntity(Cursor cursor, int offset) {
        // Arguments run in column order; a NULL text cell becomes null, and the flag is read as a
        // short, so 1 gives true and 0 gives false.
        VideoCenterData entity = new VideoCenterData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bundle_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sub_category_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // main_image_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // video_url
            cursor.getLong(offset + 7), // views
            cursor.getLong(offset + 8), // filesize
            cursor.getShort(offset + 9) != 0 // is_purchased
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoCenterData entity, int offset) {
        // Refills an existing entity in place from the same ten columns, with the same null and
        // flag handling as the constructor form.
        entity.setBundle_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSub_category_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMain_image_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideo_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setViews(cursor.getLong(offset + 7));
        entity.setFilesize(cursor.getLong(offset + 8));
        entity.setIs_purchased(cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(VideoCenterData entity, long rowId) {
        // The key is the text id already on the entity, so the SQLite row id is not used and the
        // key is unchanged after insert.
        return entity.getBundle_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(VideoCenterData entity) {
        if(entity != null) {
            return entity.getBundle_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoCenterData entity) {
        // No null check on the entity, unlike getKey, so a non-null entity is required; a null id
        // reports no key.
        return entity.getBundle_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True allows greenDAO to update stored entities and refresh them through the in-place
        // readEntity.
        return true;
    }
    
}

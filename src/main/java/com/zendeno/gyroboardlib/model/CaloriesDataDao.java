/*
 * Maps CaloriesData objects to rows of the CALORIES_DATA SQLite table for greenDAO's AbstractDao,
 * keyed by a nullable Long id stored in the _id column. The static createTable and dropTable
 * methods build and remove the table. The two bindValues overloads write an entity's five fields
 * into an insert or update statement, while readKey and the two readEntity overloads turn a cursor
 * row back into fields. Every path relies on one fixed column order that matches the Properties
 * ordinals, so the table definition, the binding indexes and the cursor offsets must change
 * together.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CALORIES_DATA". */
@SuppressWarnings("unchecked")
public class CaloriesDataDao extends AbstractDao<CaloriesData, Long> {

    public static final String TABLENAME = "CALORIES_DATA";

    /** Properties of entity CaloriesData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are each column's position relative to the start of this entity's
         * columns in a cursor, and only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bundle_id = new Property(1, String.class, "bundle_id", false, "BUNDLE_ID");
        public final static Property Item_calories = new Property(2, float.class, "item_calories", false, "ITEM_CALORIES");
        public final static Property Item_name = new Property(3, String.class, "item_name", false, "ITEM_NAME");
        public final static Property Unique_id = new Property(4, String.class, "unique_id", false, "UNIQUE_ID");
    }


    public CaloriesDataDao(DaoConfig config) {
        super(config);
    }
    
    public CaloriesDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Both statements below share this prefix, so when ifNotExists is true neither the table
        // nor the index creation fails if it already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALORIES_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BUNDLE_ID\" TEXT," + // 1: bundle_id
                "\"ITEM_CALORIES\" REAL NOT NULL ," + // 2: item_calories
                "\"ITEM_NAME\" TEXT," + // 3: item_name
                "\"UNIQUE_ID\" TEXT);"); // 4: unique_id
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CALORIES_DATA_BUNDLE_ID ON CALORIES_DATA"
                + " (\"BUNDLE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALORIES_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CaloriesData entity) {
        // The statement is reused, so its old bindings must be cleared first. A null field is then
        // left unbound, and an unbound parameter is NULL in SQLite rather than the previous
        // entity's value. When the id is null, the _id INTEGER PRIMARY KEY column gets a fresh
        // rowid from SQLite.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(2, bundle_id);
        }
        // Bind positions are one-based, so each equals the property ordinal plus one. The float
        // calories value is widened to double for the REAL column and is bound unconditionally
        // because that column is NOT NULL.
        stmt.bindDouble(3, entity.getItem_calories());
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(4, item_name);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(5, unique_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CaloriesData entity) {
        // Does the same bindings as the DatabaseStatement overload, but on a raw Android
        // statement; both overloads must stay in step whenever a column changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(2, bundle_id);
        }
        stmt.bindDouble(3, entity.getItem_calories());
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(4, item_name);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(5, unique_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which can be past zero when
        // the row also carries other columns; the key is always at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CaloriesData readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so that SQL NULL becomes a Java null, while
        // item_calories is read directly because its column is NOT NULL. Example: with offset 5,
        // item_name is read from cursor column 8.
        CaloriesData entity = new CaloriesData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bundle_id
            cursor.getFloat(offset + 2), // item_calories
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // item_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // unique_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CaloriesData entity, int offset) {
        // Overwrites every field of an existing instance in place, reading the same offsets as the
        // constructing overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBundle_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItem_calories(cursor.getFloat(offset + 2));
        entity.setItem_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnique_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CaloriesData entity, long rowId) {
        // After an insert, the rowid returned by SQLite is written back into the entity, so later
        // updates and deletes by key find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CaloriesData entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CaloriesData entity) {
        // Unlike getKey, this dereferences the entity directly, so the caller must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that this entity can be changed in place through its
        // setters, as updateKeyAfterInsert and the in-place readEntity overload do.
        return true;
    }
    
}

/*
 * Maps GameTypeData categories to the two-column GAME_TYPE_DATA table, keyed by the category's id
 * text. The column order ID then NAME is shared by the Properties ordinals, the 1-based bind
 * indexes in bindValues and the cursor offsets in readEntity. A null name is stored as NULL, but a
 * null id cannot be stored because ID is the NOT NULL primary key.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "GAME_TYPE_DATA". */
public class GameTypeDataDao extends AbstractDao<GameTypeData, String> {

    public static final String TABLENAME = "GAME_TYPE_DATA";

    /**
     * Properties of entity GameTypeData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public GameTypeDataDao(DaoConfig config) {
        super(config);
    }
    
    public GameTypeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Saving a category whose id is already in the table collides on the primary key, since
        // the key is the category's own id text, not a SQLite row number.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_TYPE_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_TYPE_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Must bind the same values at the same indexes as the SQLiteStatement overload below. Calling
     * clearBindings first makes a skipped null field go in as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GameTypeData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameTypeData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GameTypeData readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor: id is at offset and name is at
        // offset+1. NULL columns become null fields.
        GameTypeData entity = new GameTypeData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GameTypeData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GameTypeData entity, long rowId) {
        // The id text is the key, so the rowId SQLite assigns is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GameTypeData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameTypeData entity) {
        // greenDAO's save updates a category that has an id and inserts one that does not.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

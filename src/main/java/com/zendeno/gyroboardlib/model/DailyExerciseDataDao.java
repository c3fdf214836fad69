/*
 * Stores DailyExerciseData objects in the DAILY_EXERCISE_DATA SQLite table through greenDAO's
 * AbstractDao, with a nullable Long id in _id as the key. Besides the id there are thirteen
 * columns in total: only id and name may be NULL, and the other eleven are integers, one of which
 * holds a boolean. createTable and dropTable manage the table's schema. The bindValues overloads
 * copy an entity into a statement, and readKey and the readEntity overloads rebuild or refill an
 * entity from a cursor row. All of them depend on the same column order given by the Properties
 * ordinals, so adding or moving a field means editing the schema, every bind index and every
 * cursor offset together.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "DAILY_EXERCISE_DATA". */
@SuppressWarnings("unchecked")
public class DailyExerciseDataDao extends AbstractDao<DailyExerciseData, Long> {

    public static final String TABLENAME = "DAILY_EXERCISE_DATA";

    /** Properties of entity DailyExerciseData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's offset within this entity's block of cursor columns; its
         * bind index in a statement is the ordinal plus one. Example: TargetScore has ordinal 12
         * and is bound at position 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
        public final static Property Percentage = new Property(3, int.class, "percentage", false, "PERCENTAGE");
        public final static Property GameType = new Property(4, int.class, "gameType", false, "GAME_TYPE");
        public final static Property Stage = new Property(5, int.class, "stage", false, "STAGE");
        /**
         * Although typed boolean, this field is kept in an INTEGER column as 1 or 0, because
         * SQLite has no separate boolean storage type.
         */
        public final static Property Selected = new Property(6, boolean.class, "selected", false, "SELECTED");
        public final static Property Direction = new Property(7, int.class, "direction", false, "DIRECTION");
        public final static Property Time = new Property(8, int.class, "time", false, "TIME");
        public final static Property Amount = new Property(9, int.class, "amount", false, "AMOUNT");
        public final static Property Score = new Property(10, int.class, "score", false, "SCORE");
        public final static Property Degree = new Property(11, int.class, "degree", false, "DEGREE");
        public final static Property TargetScore = new Property(12, int.class, "targetScore", false, "TARGET_SCORE");
    }


    public DailyExerciseDataDao(DaoConfig config) {
        super(config);
    }
    
    public DailyExerciseDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes the CREATE fail if the table already exists; passing true lets an
        // existing table pass unchanged, even if its columns differ from those listed here.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This table declares no index. Apart from the key, only NAME accepts NULL; the eleven
        // integer columns are NOT NULL, which matches the Java primitives that can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_EXERCISE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"POSITION\" INTEGER NOT NULL ," + // 2: position
                "\"PERCENTAGE\" INTEGER NOT NULL ," + // 3: percentage
                "\"GAME_TYPE\" INTEGER NOT NULL ," + // 4: gameType
                "\"STAGE\" INTEGER NOT NULL ," + // 5: stage
                "\"SELECTED\" INTEGER NOT NULL ," + // 6: selected
                "\"DIRECTION\" INTEGER NOT NULL ," + // 7: direction
                "\"TIME\" INTEGER NOT NULL ," + // 8: time
                "\"AMOUNT\" INTEGER NOT NULL ," + // 9: amount
                "\"SCORE\" INTEGER NOT NULL ," + // 10: score
                "\"DEGREE\" INTEGER NOT NULL ," + // 11: degree
                "\"TARGET_SCORE\" INTEGER NOT NULL );"); // 12: targetScore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_EXERCISE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyExerciseData entity) {
        // Clearing the statement first means that a null id or name is left unbound and therefore
        // stored as NULL, instead of inheriting a value from the entity bound before. A NULL _id
        // lets SQLite assign a new rowid on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Primitive fields are bound without null checks, since they always have a value; each int
        // widens to long with no loss.
        stmt.bindLong(3, entity.getPosition());
        stmt.bindLong(4, entity.getPercentage());
        stmt.bindLong(5, entity.getGameType());
        stmt.bindLong(6, entity.getStage());
        // Encodes true as 1 and false as 0 for the SELECTED column.
        stmt.bindLong(7, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(8, entity.getDirection());
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getAmount());
        stmt.bindLong(11, entity.getScore());
        stmt.bindLong(12, entity.getDegree());
        stmt.bindLong(13, entity.getTargetScore());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DailyExerciseData entity) {
        // Mirrors the DatabaseStatement overload on a raw Android statement; any column change has
        // to be made in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getPosition());
        stmt.bindLong(4, entity.getPercentage());
        stmt.bindLong(5, entity.getGameType());
        stmt.bindLong(6, entity.getStage());
        stmt.bindLong(7, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(8, entity.getDirection());
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getAmount());
        stmt.bindLong(11, entity.getScore());
        stmt.bindLong(12, entity.getDegree());
        stmt.bindLong(13, entity.getTargetScore());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is taken from the first column of this entity's block, which starts at offset
        // and not necessarily at cursor column zero.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DailyExerciseData readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the ordinals. Only
        // id and name go through isNull, so a SQL NULL for them becomes a Java null.
        DailyExerciseData entity = new DailyExerciseData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // position
            cursor.getInt(offset + 3), // percentage
            cursor.getInt(offset + 4), // gameType
            cursor.getInt(offset + 5), // stage
            cursor.getShort(offset + 6) != 0, // selected
            cursor.getInt(offset + 7), // direction
            cursor.getInt(offset + 8), // time
            cursor.getInt(offset + 9), // amount
            cursor.getInt(offset + 10), // score
            cursor.getInt(offset + 11), // degree
            cursor.getInt(offset + 12) // targetScore
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DailyExerciseData entity, int offset) {
        // Refills an existing instance field by field, using the same offsets and decoding as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
        entity.setPercentage(cursor.getInt(offset + 3));
        entity.setGameType(cursor.getInt(offset + 4));
        entity.setStage(cursor.getInt(offset + 5));
        entity.setSelected(cursor.getShort(offset + 6) != 0);
        entity.setDirection(cursor.getInt(offset + 7));
        entity.setTime(cursor.getInt(offset + 8));
        entity.setAmount(cursor.getInt(offset + 9));
        entity.setScore(cursor.getInt(offset + 10));
        entity.setDegree(cursor.getInt(offset + 11));
        entity.setTargetScore(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DailyExerciseData entity, long rowId) {
        // Copies the rowid from the insert into the entity, so that it then counts as having a key
        // for hasKey and for later updates.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DailyExerciseData entity) {
        // A null entity maps to a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailyExerciseData entity) {
        // Calls getId on the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Declares that entities of this type are mutable, which the in-place readEntity overload
        // and updateKeyAfterInsert rely on.
        return true;
    }
    
}

/*
 * Maps AliveTimeBean objects to rows of ALIVE_TIME_BEAN through greenDAO. createTable and
 * dropTable manage the table, bindValues writes the seven fields into statement slots 1 to 7, and
 * both readEntity methods read them back from cursor columns offset to offset+6. The table has no
 * primary key column and the key type is Void, so the key methods return null or false and no row
 * can be addressed by key. Property ordinals, the column order in createTable, the bind slots and
 * the cursor offsets must all change together.
 */
package com.zm.guoxiaotong.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zm.guoxiaotong.bean.AliveTimeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ALIVE_TIME_BEAN".
*/
public class AliveTimeBeanDao extends AbstractDao<AliveTimeBean, Void> {

    public static final String TABLENAME = "ALIVE_TIME_BEAN";

    /**
     * Properties of entity AliveTimeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, matching the readEntity offsets; false
         * marks the column as not the primary key.
         */
        public final static Property TypeId = new Property(0, String.class, "typeId", false, "TYPE_ID");
        /**
         * long.class: studentId is a primitive, which is why its column is NOT NULL and an unset
         * value is stored as 0.
         */
        public final static Property StudentId = new Property(1, long.class, "studentId", false, "STUDENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property StartDetailTime = new Property(3, String.class, "startDetailTime", false, "START_DETAIL_TIME");
        public final static Property StartTime = new Property(4, String.class, "startTime", false, "START_TIME");
        /**
         * The property name is "EndTime" while the column is END_TIME; queries built from
         * Properties.EndTime use the column name.
         */
        public final static Property EndTime = new Property(5, String.class, "EndTime", false, "END_TIME");
        public final static Property AliveTime = new Property(6, String.class, "aliveTime", false, "ALIVE_TIME");
    }

    public AliveTimeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AliveTimeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only STUDENT_ID is NOT NULL, matching the one primitive field; every other column
        // accepts null.
        db.execSQL("CREATE TABLE " + constraint + "\"ALIVE_TIME_BEAN\" (" + //
                "\"TYPE_ID\" TEXT," + // 0: typeId
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 1: studentId
                "\"NAME\" TEXT," + // 2: name
                "\"START_DETAIL_TIME\" TEXT," + // 3: startDetailTime
                "\"START_TIME\" TEXT," + // 4: startTime
                "\"END_TIME\" TEXT," + // 5: EndTime
                "\"ALIVE_TIME\" TEXT);"); // 6: aliveTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALIVE_TIME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AliveTimeBean entity) {
        // Clearing first matters because null fields are skipped rather than bound; otherwise a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            // Slots are 1-based: slot 1 holds column 0 (TYPE_ID), and slot 7 holds column 6.
            stmt.bindString(1, typeId);
        }
        // Always bound, since a primitive long cannot be null.
        stmt.bindLong(2, entity.getStudentId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String startDetailTime = entity.getStartDetailTime();
        if (startDetailTime != null) {
            stmt.bindString(4, startDetailTime);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
 
        String aliveTime = entity.getAliveTime();
        if (aliveTime != null) {
            // A slot left unbound after clearBindings is stored as NULL, so a null aliveTime
            // becomes NULL in the row.
            stmt.bindString(7, aliveTime);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for Android's own SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AliveTimeBean entity) {
        stmt.clearBindings();
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(1, typeId);
        }
        stmt.bindLong(2, entity.getStudentId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String startDetailTime = entity.getStartDetailTime();
        if (startDetailTime != null) {
            stmt.bindString(4, startDetailTime);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
 
        String aliveTime = entity.getAliveTime();
        if (aliveTime != null) {
            stmt.bindString(7, aliveTime);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }    

    @Override
    public AliveTimeBean readEntity(Cursor cursor, int offset) {
        // The offset lets the entity start at any column of a wider cursor: with offset 3, typeId
        // is column 3 and aliveTime is column 9.
        AliveTimeBean entity = new AliveTimeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // typeId
            cursor.getLong(offset + 1), // studentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startDetailTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // EndTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // aliveTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AliveTimeBean entity, int offset) {
        // Fills an existing entity in place, reading the same columns as the constructor form so
        // the two stay in step.
        entity.setTypeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // No isNull check here, since STUDENT_ID is declared NOT NULL.
        entity.setStudentId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartDetailTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAliveTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Without a key column, the rowid of the insert is not copied into the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(AliveTimeBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(AliveTimeBean entity) {
        // Always null: an entity carries no key value.
        return null;
    }

    /**
     * Returns false for every entity, so no entity is ever reported as keyed.
     */
    @Override
    public boolean hasKey(AliveTimeBean entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so greenDAO treats this entity type as updateable.
        return true;
    }
    
}

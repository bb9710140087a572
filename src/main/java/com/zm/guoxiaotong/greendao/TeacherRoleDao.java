/*
 * Maps TeacherRole objects to rows of the TEACHER_ROLE SQLite table through the greenDAO
 * AbstractDao hooks, keyed by a nullable Long. The key column "_id" is declared INTEGER PRIMARY
 * KEY, which makes it the SQLite rowid. An entity inserted with a null id_key gets its key from
 * SQLite, and updateKeyAfterInsert copies that key back onto the object. Property ordinals,
 * createTable's column order, the 1-based bind indexes and the offset+index cursor reads must all
 * stay in step.
 */
package com.zm.guoxiaotong.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zm.guoxiaotong.bean.TeacherRole;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TEACHER_ROLE".
*/
public class TeacherRoleDao extends AbstractDao<TeacherRole, Long> {

    public static final String TABLENAME = "TEACHER_ROLE";

    /**
     * Properties of entity TeacherRole.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property with the primary-key flag set. Its column name is lower-case
         * "_id", unlike the other upper-case columns.
         */
        public final static Property Id_key = new Property(0, Long.class, "id_key", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        /**
         * roleId and schoolId are Java ints stored in INTEGER columns. They are bound with
         * bindLong and read back with getInt.
         */
        public final static Property RoleId = new Property(2, int.class, "roleId", false, "ROLE_ID");
        public final static Property SchoolId = new Property(3, int.class, "schoolId", false, "SCHOOL_ID");
        /**
         * classId is text and is the only nullable column besides the key.
         */
        public final static Property ClassId = new Property(4, String.class, "classId", false, "CLASS_ID");
    }

    public TeacherRoleDao(DaoConfig config) {
        super(config);
    }
    
    public TeacherRoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The uid, roleId and schoolId columns are NOT NULL because their Java fields are
        // primitives, and those fields are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TEACHER_ROLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id_key
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"ROLE_ID\" INTEGER NOT NULL ," + // 2: roleId
                "\"SCHOOL_ID\" INTEGER NOT NULL ," + // 3: schoolId
                "\"CLASS_ID\" TEXT);"); // 4: classId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEACHER_ROLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeacherRole entity) {
        // Clearing first matters because a null id_key or classId is skipped below. Without it,
        // the slot could keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id_key = entity.getId_key();
        // When id_key is null, parameter 1 stays NULL, and SQLite assigns the next rowid on
        // insert. For example, if the highest existing key is 7, the new row gets 8.
        if (id_key != null) {
            stmt.bindLong(1, id_key);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getRoleId());
        stmt.bindLong(4, entity.getSchoolId());
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(5, classId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TeacherRole entity) {
        // Same binding as the DatabaseStatement overload, for a plain SQLiteStatement; keep the
        // two identical.
        stmt.clearBindings();
 
        Long id_key = entity.getId_key();
        if (id_key != null) {
            stmt.bindLong(1, id_key);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getRoleId());
        stmt.bindLong(4, entity.getSchoolId());
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(5, classId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset+0, with SQL
        // NULL returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TeacherRole readEntity(Cursor cursor, int offset) {
        TeacherRole entity = new TeacherRole( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_key
            cursor.getLong(offset + 1), // uid
            cursor.getInt(offset + 2), // roleId
            cursor.getInt(offset + 3), // schoolId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // classId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TeacherRole entity, int offset) {
        entity.setId_key(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setRoleId(cursor.getInt(offset + 2));
        entity.setSchoolId(cursor.getInt(offset + 3));
        entity.setClassId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TeacherRole entity, long rowId) {
        // Writes the new rowid back, so hasKey on this entity is true after the insert.
        entity.setId_key(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TeacherRole entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId_key();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeacherRole entity) {
        // Unlike getKey, this method dereferences entity, so it must not be given null.
        return entity.getId_key() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

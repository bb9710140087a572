/*
 * Maps ChildBean objects to CHILD_BEAN rows through greenDAO, using the nullable id_key as the _id
 * primary key. bindValues writes eight fields into slots 1 to 8 and readEntity reads columns
 * offset to offset+7. After an insert, updateKeyAfterInsert copies the new row id back into
 * id_key. An entity with a null id_key has no key, and once inserted it carries its row id for
 * later updates and deletes by key; the separate id column is not the key.
 */
package com.zm.guoxiaotong.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zm.guoxiaotong.bean.ChildBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHILD_BEAN".
*/
public class ChildBeanDao extends AbstractDao<ChildBean, Long> {

    public static final String TABLENAME = "CHILD_BEAN";

    /**
     * Properties of entity ChildBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks _id as the primary key; Long rather than long, so null means no key yet.
         */
        public final static Property Id_key = new Property(0, Long.class, "id_key", true, "_id");
        /**
         * id is a NOT NULL value from the entity, not the table key; no unique constraint is
         * declared, so two rows can share it.
         */
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property StudentName = new Property(2, String.class, "studentName", false, "STUDENT_NAME");
        public final static Property HeadImg = new Property(3, String.class, "headImg", false, "HEAD_IMG");
        /**
         * Integer.class: sex may be null, unlike roleId, which is a primitive int.
         */
        public final static Property Sex = new Property(4, Integer.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static Property RoleId = new Property(6, int.class, "roleId", false, "ROLE_ID");
        public final static Property ClassId = new Property(7, String.class, "classId", false, "CLASS_ID");
    }

    public ChildBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ChildBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id declared INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting with a null key
        // gets the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"CHILD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id_key
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"STUDENT_NAME\" TEXT," + // 2: studentName
                "\"HEAD_IMG\" TEXT," + // 3: headImg
                "\"SEX\" INTEGER," + // 4: sex
                "\"BIRTHDAY\" TEXT," + // 5: birthday
                "\"ROLE_ID\" INTEGER NOT NULL ," + // 6: roleId
                "\"CLASS_ID\" TEXT);"); // 7: classId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHILD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChildBean entity) {
        // Clearing first stops a null field from inheriting the previous entity's value in a
        // reused statement.
        stmt.clearBindings();
 
        Long id_key = entity.getId_key();
        if (id_key != null) {
            // A null id_key stays unbound (NULL), so SQLite picks the row id; a set id_key is
            // written as given.
            stmt.bindLong(1, id_key);
        }
        // Bound unconditionally, since id is a primitive long.
        stmt.bindLong(2, entity.getId());
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(3, studentName);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            // The Integer is unboxed to long for binding; for example, sex 1 is stored as INTEGER
            // 1.
            stmt.bindLong(5, sex);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
        // roleId is a primitive int, so an unset value is stored as 0.
        stmt.bindLong(7, entity.getRoleId());
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(8, classId);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for Android's SQLiteStatement; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChildBean entity) {
        stmt.clearBindings();
 
        Long id_key = entity.getId_key();
        if (id_key != null) {
            stmt.bindLong(1, id_key);
        }
        stmt.bindLong(2, entity.getId());
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(3, studentName);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(5, sex);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
        stmt.bindLong(7, entity.getRoleId());
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(8, classId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block, and a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChildBean readEntity(Cursor cursor, int offset) {
        // Column order follows the Properties ordinals: with offset 2, id_key is column 2, id is
        // column 3 and classId is column 9.
        ChildBean entity = new ChildBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_key
            cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // studentName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headImg
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthday
            cursor.getInt(offset + 6), // roleId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // classId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChildBean entity, int offset) {
        // Updates an existing entity in place, using the same column layout as the constructor
        // form.
        entity.setId_key(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setStudentName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The isNull check keeps a NULL sex as null instead of turning it into a number.
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRoleId(cursor.getInt(offset + 6));
        entity.setClassId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChildBean entity, long rowId) {
        // Writes the new row id into the entity so a later update or delete by key finds this row;
        // for example, rowId 42 sets id_key to 42.
        entity.setId_key(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChildBean entity) {
        // A null entity gives null instead of throwing.
        if(entity != null) {
            return entity.getId_key();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChildBean entity) {
        // True once id_key is set, whether by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId_key() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

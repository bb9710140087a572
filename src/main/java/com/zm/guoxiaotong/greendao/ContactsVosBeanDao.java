/*
 * Maps ContactsVosBean objects to rows of the CONTACTS_VOS_BEAN table through greenDAO's
 * AbstractDao, keyed by a nullable Long stored in the rowid alias column "_id". The static
 * createTable and dropTable issue the DDL. bindValues writes an entity's fields into an insert or
 * update statement in column order, and readEntity and readKey do the reverse from a cursor at a
 * given column offset. After an insert, updateKeyAfterInsert copies the new row id back into the
 * entity, and attachEntity hands this DAO's session to each entity it tracks.
 */
package com.zm.guoxiaotong.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zm.guoxiaotong.bean.ContactsVosBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONTACTS_VOS_BEAN".
*/
public class ContactsVosBeanDao extends AbstractDao<ContactsVosBean, Long> {

    public static final String TABLENAME = "CONTACTS_VOS_BEAN";

    /**
     * Properties of entity ContactsVosBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 must match the first column in createTable and bind index 1; this is the only
         * property flagged as primary key.
         */
        public final static Property Id_key = new Property(0, Long.class, "id_key", true, "_id");
        public final static Property ClassId = new Property(1, String.class, "classId", false, "CLASS_ID");
        public final static Property ClassName = new Property(2, String.class, "className", false, "CLASS_NAME");
        public final static Property SchoolId = new Property(3, String.class, "schoolId", false, "SCHOOL_ID");
    }

    /**
     * Session handed to attached entities; it stays null when the one-argument constructor is
     * used, so entities then receive a null session.
     */
    private DaoSession daoSession;

    public ContactsVosBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ContactsVosBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeat call
        // is harmless; with false a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so it aliases SQLite's rowid and a null
        // id_key lets SQLite pick the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS_VOS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id_key
                "\"CLASS_ID\" TEXT," + // 1: classId
                "\"CLASS_NAME\" TEXT," + // 2: className
                "\"SCHOOL_ID\" TEXT);"); // 3: schoolId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS_VOS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsVosBean entity) {
        // The statement is reused, and a null field skips its bind. Without clearing, the previous
        // entity's value would stay bound at that index instead of NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Property ordinals: id_key (ordinal 0) goes to
        // index 1 and schoolId (ordinal 3) goes to index 4.
        Long id_key = entity.getId_key();
        if (id_key != null) {
            stmt.bindLong(1, id_key);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(2, classId);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(3, className);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(4, schoolId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsVosBean entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement; a
        // change to one overload must be made to both.
        stmt.clearBindings();
 
        Long id_key = entity.getId_key();
        if (id_key != null) {
            stmt.bindLong(1, id_key);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(2, classId);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(3, className);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(4, schoolId);
        }
    }

    @Override
    protected final void attachEntity(ContactsVosBean entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, then gives it the session held by
        // this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway through a cursor row; the key always sits
        // at offset + 0, and SQL NULL becomes a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactsVosBean readEntity(Cursor cursor, int offset) {
        // Column offset+i feeds constructor argument i in Property ordinal order, and each SQL
        // NULL becomes a Java null rather than 0 or an empty string.
        ContactsVosBean entity = new ContactsVosBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // className
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // schoolId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactsVosBean entity, int offset) {
        // Refreshes an existing instance in place instead of building a new one, overwriting every
        // field including the key.
        entity.setId_key(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSchoolId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactsVosBean entity, long rowId) {
        // rowId is the value SQLite assigned to _id on insert. An entity inserted with a null
        // id_key that lands in row 42 gets id_key 42 here, and hasKey then returns true.
        entity.setId_key(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactsVosBean entity) {
        if(entity != null) {
            return entity.getId_key();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactsVosBean entity) {
        // A null key means the entity has not been stored yet. Unlike getKey, this dereferences
        // entity without a check, so a null entity throws NullPointerException.
        return entity.getId_key() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

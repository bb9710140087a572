/*
 * Maps MembersBean objects to the MEMBERS_BEAN table, keyed by a nullable Long id_key in the rowid
 * column _id, with a separate primitive id column that holds ordinary data. bindValues writes the
 * thirteen fields in column order, readEntity builds or refreshes objects from a cursor at an
 * offset, and updateKeyAfterInsert copies SQLite's new row id into id_key. The DAO also keeps one
 * lazily built query that lists members whose CLASS_ID equals a given value; threads share it
 * through per-thread copies.
 */
package com.zm.guoxiaotong.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zm.guoxiaotong.bean.MembersBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "MEMBERS_BEAN".
*/
public class MembersBeanDao extends AbstractDao<MembersBean, Long> {

    public static final String TABLENAME = "MEMBERS_BEAN";

    /**
     * Properties of entity MembersBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The actual key: nullable and stored in _id, so SQLite assigns a value when it is left
         * null.
         */
        public final static Property Id_key = new Property(0, Long.class, "id_key", true, "_id");
        /**
         * Not the key despite its name, since its primary-key flag is false; it is an ordinary NOT
         * NULL integer column separate from id_key.
         */
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Realname = new Property(3, String.class, "realname", false, "REALNAME");
        public final static Property HeadImg = new Property(4, String.class, "headImg", false, "HEAD_IMG");
        public final static Property ImToken = new Property(5, String.class, "imToken", false, "IM_TOKEN");
        public final static Property Token = new Property(6, String.class, "token", false, "TOKEN");
        /**
         * typeId, roleId and studentId are primitives with NOT NULL columns, so they default to 0
         * and are never read as null.
         */
        public final static Property TypeId = new Property(7, int.class, "typeId", false, "TYPE_ID");
        public final static Property RoleId = new Property(8, int.class, "roleId", false, "ROLE_ID");
        public final static Property SchoolName = new Property(9, String.class, "schoolName", false, "SCHOOL_NAME");
        public final static Property StudentId = new Property(10, long.class, "studentId", false, "STUDENT_ID");
        public final static Property ClassId = new Property(11, String.class, "classId", false, "CLASS_ID");
        public final static Property Pinyin = new Property(12, String.class, "pinyin", false, "PINYIN");
    }

    /**
     * Built on first use by _queryContactsVosBean_MembersList and reused after that; it is
     * assigned while holding the DAO's monitor.
     */
    private Query<MembersBean> contactsVosBean_MembersListQuery;

    public MembersBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MembersBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id without NOT NULL aliases the rowid, so a null id_key gets a SQLite-chosen key; ID is
        // a plain NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBERS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id_key
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"USERNAME\" TEXT," + // 2: username
                "\"REALNAME\" TEXT," + // 3: realname
                "\"HEAD_IMG\" TEXT," + // 4: headImg
                "\"IM_TOKEN\" TEXT," + // 5: imToken
                "\"TOKEN\" TEXT," + // 6: token
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 7: typeId
                "\"ROLE_ID\" INTEGER NOT NULL ," + // 8: roleId
                "\"SCHOOL_NAME\" TEXT," + // 9: schoolName
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 10: studentId
                "\"CLASS_ID\" TEXT," + // 11: classId
                "\"PINYIN\" TEXT);"); // 12: pinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBERS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MembersBean entity) {
        // Reset first because null strings skip their bind and would otherwise inherit the
        // previous entity's value on this reused statement.
        stmt.clearBindings();
 
        Long id_key = entity.getId_key();
        if (id_key != null) {
            stmt.bindLong(1, id_key);
        }
        // Primitive fields bind unconditionally, so an id that was never set is stored as 0.
        stmt.bindLong(2, entity.getId());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(4, realname);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(5, headImg);
        }
 
        String imToken = entity.getImToken();
        if (imToken != null) {
            stmt.bindString(6, imToken);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(7, token);
        }
        // int values widen to long for binding. Indexes are ordinal plus 1, so typeId (ordinal 7)
        // goes to index 8 and roleId to index 9.
        stmt.bindLong(8, entity.getTypeId());
        stmt.bindLong(9, entity.getRoleId());
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(10, schoolName);
        }
        // studentId (ordinal 10) goes to index 11 and, being primitive, is always bound.
        stmt.bindLong(11, entity.getStudentId());
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(12, classId);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(13, pinyin);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MembersBean entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; any edit must
        // go into both.
        stmt.clearBindings();
 
        Long id_key = entity.getId_key();
        if (id_key != null) {
            stmt.bindLong(1, id_key);
        }
        stmt.bindLong(2, entity.getId());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(4, realname);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(5, headImg);
        }
 
        String imToken = entity.getImToken();
        if (imToken != null) {
            stmt.bindString(6, imToken);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(7, token);
        }
        stmt.bindLong(8, entity.getTypeId());
        stmt.bindLong(9, entity.getRoleId());
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(10, schoolName);
        }
        stmt.bindLong(11, entity.getStudentId());
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(12, classId);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(13, pinyin);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, and a NULL there returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MembersBean readEntity(Cursor cursor, int offset) {
        // Argument i comes from column offset+i. The primitive columns (id, typeId, roleId,
        // studentId) are read directly, and all others map SQL NULL to Java null.
        MembersBean entity = new MembersBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_key
            cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // realname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headImg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imToken
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // token
            cursor.getInt(offset + 7), // typeId
            cursor.getInt(offset + 8), // roleId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // schoolName
            cursor.getLong(offset + 10), // studentId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // classId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // pinyin
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MembersBean entity, int offset) {
        // Refreshes an existing object in place from the row at offset, overwriting every field
        // including the key.
        entity.setId_key(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRealname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTypeId(cursor.getInt(offset + 7));
        entity.setRoleId(cursor.getInt(offset + 8));
        entity.setSchoolName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStudentId(cursor.getLong(offset + 10));
        entity.setClassId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPinyin(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MembersBean entity, long rowId) {
        // Gives a newly inserted entity its assigned key: rowId 7 makes id_key 7, and hasKey
        // returns true afterwards.
        entity.setId_key(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MembersBean entity) {
        if(entity != null) {
            return entity.getId_key();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MembersBean entity) {
        // A null id_key means not stored yet. Unlike getKey, entity must be non-null here.
        return entity.getId_key() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "membersList" to-many relationship of ContactsVosBean. */
    public List<MembersBean> _queryContactsVosBean_MembersList(String classId) {
        // Locking on the DAO keeps two threads from building the query at the same time; only the
        // first caller finds the field null and builds it.
        synchronized (this) {
            if (contactsVosBean_MembersListQuery == null) {
                QueryBuilder<MembersBean> queryBuilder = queryBuilder();
                // null is a placeholder for parameter 0. The real classId is set on each call
                // below, so one built query serves every class.
                queryBuilder.where(Properties.ClassId.eq(null));
                contactsVosBean_MembersListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // does not disturb other threads using the shared query.
        Query<MembersBean> query = contactsVosBean_MembersListQuery.forCurrentThread();
        // Replaces the placeholder in the where clause with the classId for this call.
        query.setParameter(0, classId);
        // Runs the query and returns every matching member as a list.
        return query.list();
    }

}

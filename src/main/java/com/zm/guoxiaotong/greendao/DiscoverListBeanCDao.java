/*
 * Maps DiscoverListBeanC objects to the DISCOVER_LIST_BEAN_C table, keyed by a primitive long id
 * held in a column named ID rather than _id. Because the key is primitive it is never null: it is
 * bound on every write, read without a null check, and hasKey cannot tell a new entity from a
 * stored one. bindValues writes the eleven fields into a statement in column order, readEntity
 * builds or refreshes an object from a cursor at an offset, and updateKeyAfterInsert stores
 * SQLite's row id back into the entity. commentCount is also primitive and NOT NULL, while every
 * other field maps SQL NULL to Java null.
 */
package com.zm.guoxiaotong.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zm.guoxiaotong.bean.DiscoverListBeanC;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DISCOVER_LIST_BEAN_C".
*/
public class DiscoverListBeanCDao extends AbstractDao<DiscoverListBeanC, Long> {

    public static final String TABLENAME = "DISCOVER_LIST_BEAN_C";

    /**
     * Properties of entity DiscoverListBeanC.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primitive long flagged as the primary key. ID is still INTEGER PRIMARY KEY and so
         * aliases the rowid, but its value is always written explicitly: an entity left at the
         * default 0 is stored under key 0, and two such entities collide on that key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property PostTitle = new Property(1, String.class, "postTitle", false, "POST_TITLE");
        public final static Property Thumb = new Property(2, String.class, "thumb", false, "THUMB");
        public final static Property AddTime = new Property(3, String.class, "addTime", false, "ADD_TIME");
        public final static Property AuthorName = new Property(4, String.class, "authorName", false, "AUTHOR_NAME");
        /**
         * int in Java with a NOT NULL column, so an unset count is 0 rather than null.
         */
        public final static Property CommentCount = new Property(5, int.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property AuthorId = new Property(6, String.class, "authorId", false, "AUTHOR_ID");
        public final static Property AuthorRole = new Property(7, String.class, "authorRole", false, "AUTHOR_ROLE");
        /**
         * Long wrapper, unlike commentCount, so a missing scan time stays null in Java and NULL in
         * SQL.
         */
        public final static Property ScanTime = new Property(8, Long.class, "scanTime", false, "SCAN_TIME");
        public final static Property CollectTime = new Property(9, Long.class, "collectTime", false, "COLLECT_TIME");
        public final static Property Account = new Property(10, String.class, "account", false, "ACCOUNT");
    }

    public DiscoverListBeanCDao(DaoConfig config) {
        super(config);
    }
    
    public DiscoverListBeanCDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL on ID matches the primitive key, which bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOVER_LIST_BEAN_C\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"POST_TITLE\" TEXT," + // 1: postTitle
                "\"THUMB\" TEXT," + // 2: thumb
                "\"ADD_TIME\" TEXT," + // 3: addTime
                "\"AUTHOR_NAME\" TEXT," + // 4: authorName
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 5: commentCount
                "\"AUTHOR_ID\" TEXT," + // 6: authorId
                "\"AUTHOR_ROLE\" TEXT," + // 7: authorRole
                "\"SCAN_TIME\" INTEGER," + // 8: scanTime
                "\"COLLECT_TIME\" INTEGER," + // 9: collectTime
                "\"ACCOUNT\" TEXT);"); // 10: account
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOVER_LIST_BEAN_C\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscoverListBeanC entity) {
        // Null fields skip their bind, so without clearing they would keep the previous entity's
        // values on this reused statement.
        stmt.clearBindings();
        // Bound unconditionally because a primitive cannot be null, so the row always gets this
        // exact key and SQLite never chooses one.
        stmt.bindLong(1, entity.getId());
 
        String postTitle = entity.getPostTitle();
        if (postTitle != null) {
            stmt.bindString(2, postTitle);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(3, thumb);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(4, addTime);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(5, authorName);
        }
        // commentCount widens from int to long for binding and needs no null check. Its index is
        // 6, which is ordinal 5 plus 1.
        stmt.bindLong(6, entity.getCommentCount());
 
        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(7, authorId);
        }
 
        String authorRole = entity.getAuthorRole();
        if (authorRole != null) {
            stmt.bindString(8, authorRole);
        }
 
        // Long wrappers get the same null check as strings, so a null scanTime leaves index 9
        // unbound and stores NULL.
        Long scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindLong(9, scanTime);
        }
 
        Long collectTime = entity.getCollectTime();
        if (collectTime != null) {
            stmt.bindLong(10, collectTime);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(11, account);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscoverListBeanC entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement. The two must stay in
        // step with each other and with the column order in createTable.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String postTitle = entity.getPostTitle();
        if (postTitle != null) {
            stmt.bindString(2, postTitle);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(3, thumb);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(4, addTime);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(5, authorName);
        }
        stmt.bindLong(6, entity.getCommentCount());
 
        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(7, authorId);
        }
 
        String authorRole = entity.getAuthorRole();
        if (authorRole != null) {
            stmt.bindString(8, authorRole);
        }
 
        Long scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindLong(9, scanTime);
        }
 
        Long collectTime = entity.getCollectTime();
        if (collectTime != null) {
            stmt.bindLong(10, collectTime);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(11, account);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check here because the ID column is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public DiscoverListBeanC readEntity(Cursor cursor, int offset) {
        // Arguments follow Property ordinals: id at offset+0, commentCount at offset+5 read with
        // getInt, and scanTime and collectTime at offset+8 and offset+9 as nullable Longs.
        DiscoverListBeanC entity = new DiscoverListBeanC( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // postTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumb
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // addTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // authorName
            cursor.getInt(offset + 5), // commentCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // authorId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // authorRole
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // scanTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // collectTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // account
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiscoverListBeanC entity, int offset) {
        // Overwrites every field of the given object, key included, from the row at offset.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPostTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthorName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommentCount(cursor.getInt(offset + 5));
        entity.setAuthorId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAuthorRole(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setScanTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCollectTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setAccount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiscoverListBeanC entity, long rowId) {
        // ID aliases the rowid, so rowId here equals the id that bindValues bound; writing it back
        // leaves the entity unchanged in value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiscoverListBeanC entity) {
        if(entity != null) {
            // Autoboxes the primitive id, so both stored and unsaved entities return a non-null
            // key; only a null entity yields null.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiscoverListBeanC entity) {
        // Throws on every call. A primitive key is always present, so the presence of a key cannot
        // show whether the entity has been stored.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

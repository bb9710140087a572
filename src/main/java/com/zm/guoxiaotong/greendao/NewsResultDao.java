/*
 * Maps NewsResult objects to rows of the NEWS_RESULT SQLite table through the greenDAO AbstractDao
 * hooks. Four things must agree on the same column order: the ordinals in Properties, the column
 * list in createTable, the 1-based parameter indexes in the bindValues methods, and the
 * offset+index cursor reads in the readEntity methods. If one of them is reordered without the
 * others, values are written to or read from the wrong column. The table has no primary key, so
 * the key type is Void and every key hook returns null or false.
 */
package com.zm.guoxiaotong.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zm.guoxiaotong.bean.NewsResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NEWS_RESULT".
*/
public class NewsResultDao extends AbstractDao<NewsResult, Void> {

    /**
     * The same table name is also written literally inside the SQL of createTable and dropTable,
     * so a rename has to change all three places.
     */
    public static final String TABLENAME = "NEWS_RESULT";

    /**
     * Properties of entity NewsResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument is greenDAO's primary-key flag, and it is false for every property
         * here. So the "_ID" column is ordinary nullable TEXT and is not a row key.
         */
        public final static Property _id = new Property(0, String.class, "_id", false, "_ID");
        public final static Property Author = new Property(1, String.class, "Author", false, "AUTHOR");
        public final static Property CreatedAt = new Property(2, String.class, "CreatedAt", false, "CREATED_AT");
        public final static Property DetailPage = new Property(3, String.class, "DetailPage", false, "DETAIL_PAGE");
        public final static Property Images = new Property(4, String.class, "Images", false, "IMAGES");
        public final static Property PreviewImage = new Property(5, String.class, "PreviewImage", false, "PREVIEW_IMAGE");
        public final static Property PublishedAt = new Property(6, String.class, "PublishedAt", false, "PUBLISHED_AT");
        public final static Property Summary = new Property(7, String.class, "Summary", false, "SUMMARY");
        public final static Property Tag = new Property(8, String.class, "Tag", false, "TAG");
        public final static Property TitleCN = new Property(9, String.class, "TitleCN", false, "TITLE_CN");
        public final static Property TitleEN = new Property(10, String.class, "TitleEN", false, "TITLE_EN");
        public final static Property Videos = new Property(11, String.class, "Videos", false, "VIDEOS");
        public final static Property SourceName = new Property(12, String.class, "SourceName", false, "SOURCE_NAME");
        public final static Property SourceUrl = new Property(13, String.class, "SourceUrl", false, "SOURCE_URL");
        /**
         * The Java property name is lower-case "account", unlike the capitalised names above it.
         * Queries have to use the name as it is written here.
         */
        public final static Property Account = new Property(14, String.class, "account", false, "ACCOUNT");
        /**
         * The type is the primitive long, so this column is created INTEGER NOT NULL, always
         * bound, and read without a null check. The same holds for CollectionTime.
         */
        public final static Property BrowseTime = new Property(15, long.class, "browseTime", false, "BROWSE_TIME");
        public final static Property CollectionTime = new Property(16, long.class, "collectionTime", false, "COLLECTION_TIME");
    }

    /**
     * Builds the DAO without a session; the second constructor also passes in the DaoSession that
     * owns it.
     */
    public NewsResultDao(DaoConfig config) {
        super(config);
    }
    
    public NewsResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " separates it from the quoted table name. When
        // ifNotExists is false the string is empty and the statement fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order 0 to 16. Only the two time columns are NOT NULL, so
        // every text field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_RESULT\" (" + //
                "\"_ID\" TEXT," + // 0: _id
                "\"AUTHOR\" TEXT," + // 1: Author
                "\"CREATED_AT\" TEXT," + // 2: CreatedAt
                "\"DETAIL_PAGE\" TEXT," + // 3: DetailPage
                "\"IMAGES\" TEXT," + // 4: Images
                "\"PREVIEW_IMAGE\" TEXT," + // 5: PreviewImage
                "\"PUBLISHED_AT\" TEXT," + // 6: PublishedAt
                "\"SUMMARY\" TEXT," + // 7: Summary
                "\"TAG\" TEXT," + // 8: Tag
                "\"TITLE_CN\" TEXT," + // 9: TitleCN
                "\"TITLE_EN\" TEXT," + // 10: TitleEN
                "\"VIDEOS\" TEXT," + // 11: Videos
                "\"SOURCE_NAME\" TEXT," + // 12: SourceName
                "\"SOURCE_URL\" TEXT," + // 13: SourceUrl
                "\"ACCOUNT\" TEXT," + // 14: account
                "\"BROWSE_TIME\" INTEGER NOT NULL ," + // 15: browseTime
                "\"COLLECTION_TIME\" INTEGER NOT NULL );"); // 16: collectionTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "NEWS_RESULT". With false, it
        // throws if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsResult entity) {
        // The statement can be reused from one entity to the next. Null fields below are skipped
        // rather than bound, so without clearing, a slot could keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, so the property with ordinal n binds at n+1. For
        // example, _id (ordinal 0) binds at 1 and account (ordinal 14) binds at 15.
        String id = entity.get_id();
        // A null string is not bound at all, so its parameter stays NULL from clearBindings and
        // the column stores SQL NULL.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(2, author);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(3, createdAt);
        }
 
        String detailPage = entity.getDetailPage();
        if (detailPage != null) {
            stmt.bindString(4, detailPage);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(5, images);
        }
 
        String previewImage = entity.getPreviewImage();
        if (previewImage != null) {
            stmt.bindString(6, previewImage);
        }
 
        String publishedAt = entity.getPublishedAt();
        if (publishedAt != null) {
            stmt.bindString(7, publishedAt);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(8, summary);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(9, tag);
        }
 
        String titleCN = entity.getTitleCN();
        if (titleCN != null) {
            stmt.bindString(10, titleCN);
        }
 
        String titleEN = entity.getTitleEN();
        if (titleEN != null) {
            stmt.bindString(11, titleEN);
        }
 
        String videos = entity.getVideos();
        if (videos != null) {
            stmt.bindString(12, videos);
        }
 
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(13, sourceName);
        }
 
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(14, sourceUrl);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(15, account);
        }
        // Both times are primitives and are always bound, so an unset time is stored as 0, never
        // NULL. Parameters 16 and 17 match ordinals 15 and 16.
        stmt.bindLong(16, entity.getBrowseTime());
        stmt.bindLong(17, entity.getCollectionTime());
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a plain Android SQLiteStatement. Any
     * change to one overload must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsResult entity) {
        stmt.clearBindings();
 
        String id = entity.get_id();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(2, author);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(3, createdAt);
        }
 
        String detailPage = entity.getDetailPage();
        if (detailPage != null) {
            stmt.bindString(4, detailPage);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(5, images);
        }
 
        String previewImage = entity.getPreviewImage();
        if (previewImage != null) {
            stmt.bindString(6, previewImage);
        }
 
        String publishedAt = entity.getPublishedAt();
        if (publishedAt != null) {
            stmt.bindString(7, publishedAt);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(8, summary);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(9, tag);
        }
 
        String titleCN = entity.getTitleCN();
        if (titleCN != null) {
            stmt.bindString(10, titleCN);
        }
 
        String titleEN = entity.getTitleEN();
        if (titleEN != null) {
            stmt.bindString(11, titleEN);
        }
 
        String videos = entity.getVideos();
        if (videos != null) {
            stmt.bindString(12, videos);
        }
 
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(13, sourceName);
        }
 
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(14, sourceUrl);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(15, account);
        }
        stmt.bindLong(16, entity.getBrowseTime());
        stmt.bindLong(17, entity.getCollectionTime());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key is ever read from the cursor.
        return null;
    }    

    /**
     * offset is the cursor column where this entity's columns start, and column i is read at
     * offset+i. For example, with offset 5, browseTime comes from column 20. SQL NULL text becomes
     * a Java null, while the two NOT NULL longs are read directly.
     */
    @Override
    public NewsResult readEntity(Cursor cursor, int offset) {
        NewsResult entity = new NewsResult( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Author
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CreatedAt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DetailPage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Images
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PreviewImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PublishedAt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Summary
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Tag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // TitleCN
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // TitleEN
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Videos
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // SourceName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // SourceUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // account
            cursor.getLong(offset + 15), // browseTime
            cursor.getLong(offset + 16) // collectionTime
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place using the same offset+index mapping, overwriting every
     * field including the times.
     */
    @Override
    public void readEntity(Cursor cursor, NewsResult entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAuthor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatedAt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetailPage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImages(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPreviewImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPublishedAt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSummary(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitleCN(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitleEN(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideos(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSourceName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSourceUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAccount(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBrowseTime(cursor.getLong(offset + 15));
        entity.setCollectionTime(cursor.getLong(offset + 16));
     }
    
    /**
     * The SQLite rowId of the new row is not kept anywhere, because the entity has no key field to
     * receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(NewsResult entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(NewsResult entity) {
        // Returns null for every entity, matching the Void key type.
        return null;
    }

    /**
     * Returns false for every entity, whatever its _id holds.
     */
    @Override
    public boolean hasKey(NewsResult entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing objects in place, as the
        // three-argument readEntity does, instead of treating entities as read-only.
        return true;
    }
    
}

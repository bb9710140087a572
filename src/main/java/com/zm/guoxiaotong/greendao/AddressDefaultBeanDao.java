/*
 * Maps AddressDefaultBean objects to rows of the ADDRESS_DEFAULT_BEAN SQLite table through
 * greenDAO's AbstractDao, which calls the hooks defined here. createTable and dropTable manage the
 * schema. The two bindValues overloads copy an entity's 21 fields into a prepared statement, and
 * readKey and the readEntity methods copy a cursor row back into an entity. Every one of these
 * uses a single fixed column order, the Properties ordinals 0 to 20, so a column's position must
 * agree in the CREATE statement, both binders and both readers. The row key is the _id column
 * (field id_key), which updateKeyAfterInsert writes back onto the entity after an insert.
 */
package com.zm.guoxiaotong.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zm.guoxiaotong.bean.AddressDefaultBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key type refers to id_key, stored in the _id column, and not to the separate id field.
 */
public class AddressDefaultBeanDao extends AbstractDao<AddressDefaultBean, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out again
     * rather than using this constant.
     */
    public static final String TABLENAME = "ADDRESS_DEFAULT_BEAN";

    /**
     * Properties of entity AddressDefaultBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. A column is read at cursor offset plus its ordinal and bound at statement
         * index ordinal plus one; for example, Tel with ordinal 6 is bound at index 7 and read at
         * offset + 6.
         */
        public final static Property AreaId = new Property(0, int.class, "areaId", false, "AREA_ID");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Consignee = new Property(2, String.class, "consignee", false, "CONSIGNEE");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property Zipcode = new Property(5, String.class, "zipcode", false, "ZIPCODE");
        public final static Property Tel = new Property(6, String.class, "tel", false, "TEL");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property Prop = new Property(8, int.class, "prop", false, "PROP");
        public final static Property ProvinceCity = new Property(9, String.class, "provinceCity", false, "PROVINCE_CITY");
        public final static Property Remarks = new Property(10, String.class, "remarks", false, "REMARKS");
        /**
         * Id is an ordinary NOT NULL column and not the key; its primary-key flag is false.
         */
        public final static Property Id = new Property(11, long.class, "id", false, "ID");
        public final static Property AddWho = new Property(12, String.class, "addWho", false, "ADD_WHO");
        public final static Property AddTime = new Property(13, String.class, "addTime", false, "ADD_TIME");
        public final static Property UpdateWho = new Property(14, String.class, "updateWho", false, "UPDATE_WHO");
        public final static Property UpdateTime = new Property(15, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Notes = new Property(16, String.class, "notes", false, "NOTES");
        public final static Property IsValid = new Property(17, int.class, "isValid", false, "IS_VALID");
        public final static Property Version = new Property(18, String.class, "version", false, "VERSION");
        public final static Property TableName = new Property(19, String.class, "tableName", false, "TABLE_NAME");
        /**
         * Id_key is the only property whose primary-key flag is true; its column is named _id.
         */
        public final static Property Id_key = new Property(20, long.class, "id_key", true, "_id");
    }


    /**
     * Builds the DAO from a configuration alone, with no owning session.
     */
    public AddressDefaultBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form so the DAO is tied to that session.
     */
    public AddressDefaultBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes a no-op on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive int and long fields get NOT NULL INTEGER columns because they always hold a
        // value, and String fields get nullable TEXT columns. Declaring _id as INTEGER PRIMARY KEY
        // makes SQLite use it as the table's row id.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_DEFAULT_BEAN\" (" +
                "\"AREA_ID\" INTEGER NOT NULL ," + // 0: areaId
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"CONSIGNEE\" TEXT," + // 2: consignee
                "\"EMAIL\" TEXT," + // 3: email
                "\"ADDRESS\" TEXT," + // 4: address
                "\"ZIPCODE\" TEXT," + // 5: zipcode
                "\"TEL\" TEXT," + // 6: tel
                "\"MOBILE\" TEXT," + // 7: mobile
                "\"PROP\" INTEGER NOT NULL ," + // 8: prop
                "\"PROVINCE_CITY\" TEXT," + // 9: provinceCity
                "\"REMARKS\" TEXT," + // 10: remarks
                "\"ID\" INTEGER NOT NULL ," + // 11: id
                "\"ADD_WHO\" TEXT," + // 12: addWho
                "\"ADD_TIME\" TEXT," + // 13: addTime
                "\"UPDATE_WHO\" TEXT," + // 14: updateWho
                "\"UPDATE_TIME\" TEXT," + // 15: updateTime
                "\"NOTES\" TEXT," + // 16: notes
                "\"IS_VALID\" INTEGER NOT NULL ," + // 17: isValid
                "\"VERSION\" TEXT," + // 18: version
                "\"TABLE_NAME\" TEXT," + // 19: tableName
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 20: id_key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is absent does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_DEFAULT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressDefaultBean entity) {
        // Clearing first matters because null strings are skipped below. Without it, a reused
        // statement would keep the previous entity's value in that slot instead of storing NULL.
        stmt.clearBindings();
        // Bind indices are 1-based, so ordinal 0 (areaId) goes to index 1.
        stmt.bindLong(1, entity.getAreaId());
        stmt.bindLong(2, entity.getUid());
 
        // A null string is left unbound, so the column is stored as NULL, and readEntity turns it
        // back into null.
        String consignee = entity.getConsignee();
        if (consignee != null) {
            stmt.bindString(3, consignee);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
 
        String zipcode = entity.getZipcode();
        if (zipcode != null) {
            stmt.bindString(6, zipcode);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(7, tel);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
        // Prop has ordinal 8 and is bound at index 9. As an int it is always bound, so the column
        // never receives NULL.
        stmt.bindLong(9, entity.getProp());
 
        String provinceCity = entity.getProvinceCity();
        if (provinceCity != null) {
            stmt.bindString(10, provinceCity);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(11, remarks);
        }
        // The id field, ordinal 11, is bound at index 12 as an ordinary value and plays no part in
        // identifying the row.
        stmt.bindLong(12, entity.getId());
 
        String addWho = entity.getAddWho();
        if (addWho != null) {
            stmt.bindString(13, addWho);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(14, addTime);
        }
 
        String updateWho = entity.getUpdateWho();
        if (updateWho != null) {
            stmt.bindString(15, updateWho);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(16, updateTime);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(17, notes);
        }
        stmt.bindLong(18, entity.getIsValid());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(19, version);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(20, tableName);
        }
        // id_key is a primitive long and is always bound, so the _id written is whatever value the
        // entity currently holds.
        stmt.bindLong(21, entity.getId_key());
    }

    /**
     * Mirrors the overload above for Android's SQLiteStatement. The two must bind identical
     * indices, or the stored row would depend on which statement type the library passes in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressDefaultBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAreaId());
        stmt.bindLong(2, entity.getUid());
 
        String consignee = entity.getConsignee();
        if (consignee != null) {
            stmt.bindString(3, consignee);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
 
        String zipcode = entity.getZipcode();
        if (zipcode != null) {
            stmt.bindString(6, zipcode);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(7, tel);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
        stmt.bindLong(9, entity.getProp());
 
        String provinceCity = entity.getProvinceCity();
        if (provinceCity != null) {
            stmt.bindString(10, provinceCity);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(11, remarks);
        }
        stmt.bindLong(12, entity.getId());
 
        String addWho = entity.getAddWho();
        if (addWho != null) {
            stmt.bindString(13, addWho);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(14, addTime);
        }
 
        String updateWho = entity.getUpdateWho();
        if (updateWho != null) {
            stmt.bindString(15, updateWho);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(16, updateTime);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(17, notes);
        }
        stmt.bindLong(18, entity.getIsValid());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(19, version);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(20, tableName);
        }
        stmt.bindLong(21, entity.getId_key());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 20. With offset 5, for example, it is read from column 25; the
        // offset lets this entity's columns start later in a wider cursor.
        return cursor.getLong(offset + 20);
    }    

    /** @inheritdoc */
    @Override
    public AddressDefaultBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinal order exactly. TEXT columns are checked with isNull so that
        // NULL becomes null, while NOT NULL integer columns are read directly.
        AddressDefaultBean entity = new AddressDefaultBean(
            cursor.getInt(offset + 0), // areaId
            cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // consignee
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // zipcode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
            cursor.getInt(offset + 8), // prop
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // provinceCity
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remarks
            cursor.getLong(offset + 11), // id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // addWho
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // addTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // updateWho
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // updateTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // notes
            cursor.getInt(offset + 17), // isValid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // version
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // tableName
            cursor.getLong(offset + 20) // id_key
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AddressDefaultBean entity, int offset) {
        // Refills an existing entity in place, reading the same columns in the same order as the
        // constructing overload above.
        entity.setAreaId(cursor.getInt(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setConsignee(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setZipcode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProp(cursor.getInt(offset + 8));
        entity.setProvinceCity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemarks(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setId(cursor.getLong(offset + 11));
        entity.setAddWho(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAddTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdateWho(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdateTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNotes(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsValid(cursor.getInt(offset + 17));
        entity.setVersion(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTableName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setId_key(cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AddressDefaultBean entity, long rowId) {
        // The row id returned by SQLite becomes the entity's id_key, so the in-memory object
        // matches the _id of its row. The same value is returned as the key.
        entity.setId_key(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AddressDefaultBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId_key();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddressDefaultBean entity) {
        // Throws whenever called, whatever the entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the library run UPDATE operations for this entity type.
        return true;
    }
    
}

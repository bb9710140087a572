/*
 * Holds one delivery address as plain fields, each with a getter and a setter, and no logic or
 * checks between them. Because the class implements Serializable, a whole instance can be written
 * to an ObjectOutputStream and read back, and the fields declared here define that serialized
 * form. Instances are built either through the all-fields constructor or empty and then filled
 * through setters.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A delivery address of the user; prop 1 marks the default one, which is kept in
 * ADDRESS_DEFAULT_BEAN.
 */
public class AddressDefaultBean implements Serializable {

    private int areaId;
    private int uid;
    private String consignee;
    private String email;
    private String address;
    private String zipcode;
    private String tel;
    private String mobile;
    /**
     * Only the value 1 has a stated meaning; any other int is accepted and stored unchanged.
     */
    private int prop;
    private String provinceCity;
    private String remarks;
    /**
     * id and id_key are separate longs, and nothing here keeps them equal or relates one to the
     * other.
     */
    private long id;
    private String addWho;
    private String addTime;
    private String updateWho;
    private String updateTime;
    private String notes;
    /**
     * Stored as an int rather than a boolean, so callers must compare it with a number themselves.
     */
    private int isValid;
    private String version;
    private String tableName;
    private long id_key;

    /**
     * Ties the serialized form to this class. If this value changes, data written earlier fails to
     * read back with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Arguments are positional and many share the type String. Swapping two neighbours such as tel
     * and mobile still compiles but stores each value in the other's field. The order is areaId,
     * uid, consignee, email, address, zipcode, tel, mobile, prop, then the remaining fields in
     * declared order.
     */
    public AddressDefaultBean(int areaId, int uid, String consignee, String email, String address, String zipcode, String tel, String mobile, int prop, String provinceCity, String remarks, long id, String addWho, String addTime, String updateWho, String updateTime, String notes, int isValid, String version, String tableName, long id_key) {
        this.areaId = areaId;
        this.uid = uid;
        this.consignee = consignee;
        this.email = email;
        this.address = address;
        this.zipcode = zipcode;
        this.tel = tel;
        this.mobile = mobile;
        this.prop = prop;
        this.provinceCity = provinceCity;
        this.remarks = remarks;
        this.id = id;
        this.addWho = addWho;
        this.addTime = addTime;
        this.updateWho = updateWho;
        this.updateTime = updateTime;
        this.notes = notes;
        this.isValid = isValid;
        this.version = version;
        this.tableName = tableName;
        this.id_key = id_key;
    }

    /**
     * Leaves every int and long at 0 and every String null. prop is therefore 0, so the address is
     * not marked as the default until setProp(1) is called.
     */
    public AddressDefaultBean() {
    }

    public int getAreaId() {
        return this.areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getUid() {
        return this.uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getConsignee() {
        return this.consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return this.zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getTel() {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getProp() {
        return this.prop;
    }

    /**
     * No range check is made: setProp(2) is stored as given.
     */
    public void setProp(int prop) {
        this.prop = prop;
    }

    public String getProvinceCity() {
        return this.provinceCity;
    }

    public void setProvinceCity(String provinceCity) {
        this.provinceCity = provinceCity;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAddWho() {
        return this.addWho;
    }

    public void setAddWho(String addWho) {
        this.addWho = addWho;
    }

    public String getAddTime() {
        return this.addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateWho() {
        return this.updateWho;
    }

    public void setUpdateWho(String updateWho) {
        this.updateWho = updateWho;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getIsValid() {
        return this.isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTableName() {
        return this.tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public long getId_key() {
        return this.id_key;
    }

    public void setId_key(long id_key) {
        this.id_key = id_key;
    }
}

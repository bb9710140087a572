/*
 * Holds one result record: a numeric code and message reached through fields inherited from
 * BaseModel, plus a single nested DataBean of user account values. Nothing here computes anything;
 * each accessor reads or writes one field, so a caller fills the object through the setters and
 * reads it back through the getters in any order.
 */
package com.zm.guoxiaotong.bean;

public class SuccCallPwd extends BaseModel {

    /**
     * Stays null until setData is called, so readers of getData must handle a null result.
     */
    private DataBean data;


    /**
     * code and msg are not declared here; these accessors reach the fields BaseModel provides, so
     * renaming or retyping them there breaks this class.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a SuccCallPwd instance. Most fields are typed
     * Object, which means a caller must check or cast the stored value before using it as a number
     * or text; only id, imToken, password and token carry concrete types.
     */
    public static class DataBean {

        private Object addTime;
        private Object addWho;
        private Object groupId;
        private Object headImg;
        /**
         * A primitive int, so an unset id reads as 0 rather than null, and callers cannot tell a
         * missing id from a real 0.
         */
        private int id;
        private String imToken;
        private Object isValid;
        private Object lastLoginIp;
        private Object lastLoginTime;
        private Object notes;
        /**
         * Held as a plain String like token and imToken; the accessors store and return it
         * unchanged.
         */
        private String password;
        private Object pinyin;
        private Object point;
        private Object pointRemain;
        private Object realname;
        private Object roleId;
        private Object roleName;
        private Object schoolName;
        private Object sid;
        private Object studentId;
        private Object tableName;
        private String token;
        private Object typeId;
        private Object updateTime;
        private Object updateWho;
        private Object userStatus;
        private Object username;

        /**
         * username stays Object-typed like most fields, so getUsername returns whatever object was
         * stored, not necessarily a String.
         */
        public Object getUsername() {
            return username;
        }

        public void setUsername(Object username) {
            this.username = username;
        }

        /**
         * Declared among the methods rather than with the other fields, but it is still an
         * ordinary instance field that starts as null like the others.
         */
        private Object version;

        /**
         * token and imToken are separate String values with independent setters; setting one
         * leaves the other unchanged.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getImToken() {
            return imToken;
        }

        public void setImToken(String imToken) {
            this.imToken = imToken;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public Object getGroupId() {
            return groupId;
        }

        public void setGroupId(Object groupId) {
            this.groupId = groupId;
        }

        public Object getRealname() {
            return realname;
        }

        public void setRealname(Object realname) {
            this.realname = realname;
        }

        public Object getPinyin() {
            return pinyin;
        }

        public void setPinyin(Object pinyin) {
            this.pinyin = pinyin;
        }

        public Object getTypeId() {
            return typeId;
        }

        public void setTypeId(Object typeId) {
            this.typeId = typeId;
        }

        public Object getSid() {
            return sid;
        }

        public void setSid(Object sid) {
            this.sid = sid;
        }

        public Object getHeadImg() {
            return headImg;
        }

        public void setHeadImg(Object headImg) {
            this.headImg = headImg;
        }

        public Object getPoint() {
            return point;
        }

        public void setPoint(Object point) {
            this.point = point;
        }

        /**
         * lastLoginIp and lastLoginTime are both Object-typed, so no format or type is enforced on
         * what is stored.
         */
        public Object getLastLoginIp() {
            return lastLoginIp;
        }

        public void setLastLoginIp(Object lastLoginIp) {
            this.lastLoginIp = lastLoginIp;
        }

        public Object getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(Object lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public Object getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(Object userStatus) {
            this.userStatus = userStatus;
        }

        public Object getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(Object schoolName) {
            this.schoolName = schoolName;
        }

        public Object getRoleId() {
            return roleId;
        }

        public void setRoleId(Object roleId) {
            this.roleId = roleId;
        }

        public Object getRoleName() {
            return roleName;
        }

        public void setRoleName(Object roleName) {
            this.roleName = roleName;
        }

        public Object getStudentId() {
            return studentId;
        }

        public void setStudentId(Object studentId) {
            this.studentId = studentId;
        }

        public Object getPointRemain() {
            return pointRemain;
        }

        public void setPointRemain(Object pointRemain) {
            this.pointRemain = pointRemain;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getAddWho() {
            return addWho;
        }

        public void setAddWho(Object addWho) {
            this.addWho = addWho;
        }

        public Object getAddTime() {
            return addTime;
        }

        public void setAddTime(Object addTime) {
            this.addTime = addTime;
        }

        public Object getUpdateWho() {
            return updateWho;
        }

        public void setUpdateWho(Object updateWho) {
            this.updateWho = updateWho;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getNotes() {
            return notes;
        }

        public void setNotes(Object notes) {
            this.notes = notes;
        }

        /**
         * isValid is an Object, not a boolean, so a null return means no value was stored rather
         * than false.
         */
        public Object getIsValid() {
            return isValid;
        }

        public void setIsValid(Object isValid) {
            this.isValid = isValid;
        }

        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        public Object getTableName() {
            return tableName;
        }

        public void setTableName(Object tableName) {
            this.tableName = tableName;
        }
    }
}

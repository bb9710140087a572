/*
 * Holds a response made of the inherited code and msg plus a list of DataBean entries, each
 * carrying a roleName, an int id, several Object-typed fields and a list of StudentTeacherListBean
 * entries. The outer type and both nested types implement Serializable, so a whole instance can be
 * written with Java serialization. Accessors read and write single fields directly; lists are
 * stored and returned by reference, not copied.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * BaseModel does not implement Serializable, so Java serialization skips the inherited code and
 * msg; after deserialization they come back as 0 and null, set through BaseModel's no-argument
 * constructor.
 */
public class MyClassBean extends BaseModel implements Serializable {


    /**
     * Declared as List, which is not itself Serializable; writing succeeds only if the runtime
     * list and each DataBean in it are serializable.
     */
    private List<DataBean> data;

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

    /**
     * Returns the stored list itself; null when no list was set.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Replaces the list reference; the caller keeps sharing the same list object with this bean.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable; serializing it also walks studentTeacherList and every
     * Object field.
     */
    public static class DataBean implements Serializable {

        /**
         * Object fields default to null and accept any value; if one holds an object that is not
         * Serializable, writing the enclosing MyClassBean throws NotSerializableException.
         */
        private Object typeId;
        private String roleName;
        private Object sortOrder;
        private Object uId;
        private Object parentId;
        /**
         * The only primitive field in DataBean, reading 0 when unset.
         */
        private int id;
        private Object addWho;
        private Object addTime;
        private Object updateWho;
        private Object updateTime;
        private Object notes;
        private Object isValid;
        private Object version;
        private Object tableName;
        /**
         * Each element is serialized along with this DataBean; nothing here rejects a null or
         * empty list.
         */
        private List<StudentTeacherListBean> studentTeacherList;

        public Object getTypeId() {
            return typeId;
        }

        public void setTypeId(Object typeId) {
            this.typeId = typeId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public Object getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(Object sortOrder) {
            this.sortOrder = sortOrder;
        }

        public Object getUId() {
            return uId;
        }

        public void setUId(Object uId) {
            this.uId = uId;
        }

        public Object getParentId() {
            return parentId;
        }

        public void setParentId(Object parentId) {
            this.parentId = parentId;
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

        /**
         * Returns the inner list by reference, so changes made through it alter this entry and
         * what toString prints.
         */
        public List<StudentTeacherListBean> getStudentTeacherList() {
            return studentTeacherList;
        }

        public void setStudentTeacherList(List<StudentTeacherListBean> studentTeacherList) {
            this.studentTeacherList = studentTeacherList;
        }

        /**
         * Prints all fifteen fields; studentTeacherList is rendered through the list's own
         * toString, which calls toString on each StudentTeacherListBean in turn.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "typeId=" + typeId +
                    ", roleName='" + roleName + '\'' +
                    ", sortOrder=" + sortOrder +
                    ", uId=" + uId +
                    ", parentId=" + parentId +
                    ", id=" + id +
                    ", addWho=" + addWho +
                    ", addTime=" + addTime +
                    ", updateWho=" + updateWho +
                    ", updateTime=" + updateTime +
                    ", notes=" + notes +
                    ", isValid=" + isValid +
                    ", version=" + version +
                    ", tableName=" + tableName +
                    ", studentTeacherList=" + studentTeacherList +
                    '}';
        }

        /**
         * Static nested, Serializable entry inside studentTeacherList; it mixes int fields
         * (addScore, reduceScore, uid, schoolId, classId, id), String fields (alias, studentNum,
         * invitationCode) and Object fields defaulting to null.
         */
        public static class StudentTeacherListBean implements Serializable{

            /**
             * Both default to 0, so a bean built without setters reports 0 and 0.
             */
            private int addScore;
            private int reduceScore;

            /**
             * Stores any int, including negative values; nothing enforces a range.
             */
            public void setAddScore(int addScore) {
                this.addScore = addScore;
            }

            public void setReduceScore(int reduceScore) {
                this.reduceScore = reduceScore;
            }

            public int getAddScore() {
                return addScore;
            }

            public int getReduceScore() {
                return reduceScore;
            }

            private int uid;
            private int schoolId;
            private int classId;
            private Object roleId;
            /**
             * Typed Object here although DataBean.roleName is a String, so reading it as text
             * needs String.valueOf or a checked cast.
             */
            private Object roleName;
            private String alias;
            private String studentNum;
            /**
             * A String, whereas the invitationCode in GradeListBean's SchoolClassListBean is an
             * Object.
             */
            private String invitationCode;
            private Object idList;
            private Object classIdList;
            private int id;
            private Object addWho;
            private Object addTime;
            private Object updateWho;
            private Object updateTime;
            private Object notes;
            private Object isValid;
            private Object version;
            private Object tableName;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            /**
             * schoolId and classId are ints here, defaulting to 0 when unset.
             */
            public int getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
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

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getStudentNum() {
                return studentNum;
            }

            public void setStudentNum(String studentNum) {
                this.studentNum = studentNum;
            }

            public String getInvitationCode() {
                return invitationCode;
            }

            public void setInvitationCode(String invitationCode) {
                this.invitationCode = invitationCode;
            }

            public Object getIdList() {
                return idList;
            }

            public void setIdList(Object idList) {
                this.idList = idList;
            }

            /**
             * Holds any object; no element type is enforced, so code reading it must check the
             * runtime type before casting.
             */
            public Object getClassIdList() {
                return classIdList;
            }

            public void setClassIdList(Object classIdList) {
                this.classIdList = classIdList;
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

            /**
             * Object fields print via their own toString, null prints as null, and only alias,
             * studentNum and invitationCode are wrapped in single quotes.
             */
            @Override
            public String toString() {
                return "StudentTeacherListBean{" +
                        "uid=" + uid +
                        ", schoolId=" + schoolId +
                        ", classId=" + classId +
                        ", roleId=" + roleId +
                        ", roleName=" + roleName +
                        ", alias='" + alias + '\'' +
                        ", studentNum='" + studentNum + '\'' +
                        ", invitationCode='" + invitationCode + '\'' +
                        ", idList=" + idList +
                        ", classIdList=" + classIdList +
                        ", id=" + id +
                        ", addWho=" + addWho +
                        ", addTime=" + addTime +
                        ", updateWho=" + updateWho +
                        ", updateTime=" + updateTime +
                        ", notes=" + notes +
                        ", isValid=" + isValid +
                        ", version=" + version +
                        ", tableName=" + tableName +
                        '}';
            }
        }
    }
}

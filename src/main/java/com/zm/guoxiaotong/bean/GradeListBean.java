/*
 * Holds a response that carries the inherited code and msg plus one nested DataBean, which in turn
 * holds a stepId and a list of ClassListBean entries, each with its own list of
 * SchoolClassListBean entries. Values are reached top-down: GradeListBean.getData, then
 * DataBean.getClassList, then ClassListBean.getSchoolClassList. No method validates, copies or
 * computes anything; every accessor reads or writes one field directly, so callers must check each
 * level for null before descending.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Extends the raw BaseModel type, so no type argument is bound; code and msg are public superclass
 * fields and can also be read without the accessors below.
 */
public class GradeListBean extends BaseModel {

    /**
     * Null until setData runs; getData then returns this same reference.
     */
    private DataBean data;

    /**
     * Reads the inherited public field; MyClassBean declares identical accessors of its own rather
     * than sharing them through BaseModel.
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

    /**
     * Overwrites the inherited msg field; because that field is public, this setter is not its
     * only writer.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns null when no DataBean was set, so a chained call such as getData().getClassList()
     * throws NullPointerException in that case.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference as is; later changes made through the caller's reference are
     * visible here too.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing GradeListBean instance.
     */
    public static class DataBean {

        /**
         * An int, so an unset value reads 0 and cannot be told apart from a real 0.
         */
        private int stepId;
        /**
         * May be null or empty; no code here substitutes an empty list.
         */
        private List<ClassListBean> classList;

        public int getStepId() {
            return stepId;
        }

        public void setStepId(int stepId) {
            this.stepId = stepId;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing elements through the
         * result changes this bean's contents.
         */
        public List<ClassListBean> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassListBean> classList) {
            this.classList = classList;
        }

        /**
         * Has no toString override, so printing an instance shows Object's default class name and
         * hash code rather than field values.
         */
        public static class ClassListBean {

            /**
             * typeId, classId, id and schoolId are ints defaulting to 0; the remaining Object
             * fields default to null and accept a value of any type.
             */
            private int typeId;
            private String alias;
            private int classId;
            /**
             * Typed Object, so reading it as text needs a cast or String.valueOf; a direct cast to
             * String throws ClassCastException if a non-String value was stored.
             */
            private Object className;
            private Object roleId;
            private Object idList;
            private int id;
            private Object addWho;
            private Object addTime;
            private Object updateWho;
            private Object updateTime;
            private Object notes;
            private Object isValid;
            private Object version;
            private Object tableName;
            private int schoolId;
            /**
             * Nested per-class entries; like classList, this list is stored and returned by
             * reference.
             */
            private List<SchoolClassListBean> schoolClassList;

            /**
             * Here schoolId is an int, whereas SchoolClassListBean declares its own schoolId as
             * Object, so the same name yields 0 here but null there when unset.
             */
            public int getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public int getTypeId() {
                return typeId;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public Object getClassName() {
                return className;
            }

            public void setClassName(Object className) {
                this.className = className;
            }

            public Object getRoleId() {
                return roleId;
            }

            public void setRoleId(Object roleId) {
                this.roleId = roleId;
            }

            public Object getIdList() {
                return idList;
            }

            public void setIdList(Object idList) {
                this.idList = idList;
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

            public List<SchoolClassListBean> getSchoolClassList() {
                return schoolClassList;
            }

            public void setSchoolClassList(List<SchoolClassListBean> schoolClassList) {
                this.schoolClassList = schoolClassList;
            }

            /**
             * Static nested type holding one entry of schoolClassList; apart from the String alias
             * and the int id, every field is an Object defaulting to null.
             */
            public static class SchoolClassListBean {

                private Object schoolId;
                private Object gradeId;
                private String alias;
                private Object invitationCode;
                private Object schoolName;
                private Object gradeName;
                private Object teacherName;
                private Object uid;
                private Object idList;
                private Object roleId;
                /**
                 * The only primitive field in this class, so it reads 0 when unset while every
                 * other field reads null.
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
                 * Returns the stored Object of whatever runtime type was set; comparing it with
                 * ClassListBean's int schoolId needs a conversion first.
                 */
                public Object getSchoolId() {
                    return schoolId;
                }

                public void setSchoolId(Object schoolId) {
                    this.schoolId = schoolId;
                }

                public Object getGradeId() {
                    return gradeId;
                }

                public void setGradeId(Object gradeId) {
                    this.gradeId = gradeId;
                }

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }

                public Object getInvitationCode() {
                    return invitationCode;
                }

                public void setInvitationCode(Object invitationCode) {
                    this.invitationCode = invitationCode;
                }

                public Object getSchoolName() {
                    return schoolName;
                }

                public void setSchoolName(Object schoolName) {
                    this.schoolName = schoolName;
                }

                public Object getGradeName() {
                    return gradeName;
                }

                public void setGradeName(Object gradeName) {
                    this.gradeName = gradeName;
                }

                public Object getTeacherName() {
                    return teacherName;
                }

                public void setTeacherName(Object teacherName) {
                    this.teacherName = teacherName;
                }

                public Object getUid() {
                    return uid;
                }

                public void setUid(Object uid) {
                    this.uid = uid;
                }

                public Object getIdList() {
                    return idList;
                }

                public void setIdList(Object idList) {
                    this.idList = idList;
                }

                public Object getRoleId() {
                    return roleId;
                }

                public void setRoleId(Object roleId) {
                    this.roleId = roleId;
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
                 * Prints all nineteen fields in declaration order; Object-valued fields print
                 * through their own toString and null prints as the word null.
                 */
                @Override
                public String toString() {
                    // Only alias is wrapped in single quotes, so a null alias appears as 'null' in
                    // quotes while other null fields appear unquoted.
                    return "SchoolClassListBean{" +
                            "schoolId=" + schoolId +
                            ", gradeId=" + gradeId +
                            ", alias='" + alias + '\'' +
                            ", invitationCode=" + invitationCode +
                            ", schoolName=" + schoolName +
                            ", gradeName=" + gradeName +
                            ", teacherName=" + teacherName +
                            ", uid=" + uid +
                            ", idList=" + idList +
                            ", roleId=" + roleId +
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
}

/*
 * Wraps a single class in data, giving its classId, school name and alias as strings. Unlike
 * ClassInfo's nested types, this DataBean is not Serializable, so it cannot be passed on by Java
 * serialization.
 */
package com.zm.guoxiaotong.bean;

/**
 * Answer of members/getClassInfo and getClassInfoById: a class.
 */
public class ClassMessageBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String classId;
        private String schoolName;
        private String alias;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }
}

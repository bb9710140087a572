/*
 * Lists children, each with a long id, a name and a class name.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of members/myChild: the parent's children.
 */
public class SonListBean extends BaseModel {

    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A long, unlike the int ids elsewhere in this package; narrowing with (int) keeps only
         * the low 32 bits, so 3000000000L becomes -1294967296.
         */
        private long id;
        private String studentName;
        private String className;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}

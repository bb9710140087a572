/*
 * Lists a class's students, each with a string id, a name, a head image and a selected flag.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of comments/getClassStudent: the class's students.
 */
public class ReviewStudentBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * This nested type is Serializable, so single entries can go through Java serialization on
     * their own.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String studentName;
        private String headImg;
        /**
         * Starts false on each new instance, and only setSelected changes it, so any picking state
         * must be set again after entries are rebuilt.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

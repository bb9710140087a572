/*
 * Groups readers by class. The top-level data list holds one entry per class, and each entry names
 * the class, carries a read count and lists the readers with their type, name and head image. All
 * three levels are plain holders with getters and setters.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of notify|homework/readClassUser: who of each class has read.
 */
public class ReadBean extends BaseModel {

    /**
     * Null until set; iterating getData() without a check then throws NullPointerException.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String className;
        /**
         * readSum is stored as sent and never recomputed from readVoList, so the two can disagree.
         */
        private int readSum;
        private List<ReadVoListBean> readVoList;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getReadSum() {
            return readSum;
        }

        public void setReadSum(int readSum) {
            this.readSum = readSum;
        }

        public List<ReadVoListBean> getReadVoList() {
            return readVoList;
        }

        public void setReadVoList(List<ReadVoListBean> readVoList) {
            this.readVoList = readVoList;
        }

        /**
         * Static, so reader entries can be built without an enclosing DataBean instance.
         */
        public static class ReadVoListBean {

            /** 1 teacher, else parent */
            private int typeId;
            private String name;
            private String headImg;

            public int getTypeId() {
                return typeId;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }
    }
}

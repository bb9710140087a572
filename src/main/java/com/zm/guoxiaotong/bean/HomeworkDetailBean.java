/*
 * Models one page of handed-in homework. The top bean wraps a DataBean holding a ListBean list and
 * an int pageCount, and each ListBean is one submission with its ids, head image, name, time, text
 * and images. Every member is a getter and setter pair with no checks, so unset objects stay null
 * and unset ints stay 0. Unlike the item in HomeWorkInfo, this ListBean is not Serializable.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of homework/getHomeworkDetail: one page of the homework handed in.
 */
public class HomeworkDetailBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * Reads 0 when the answer omits it, the same as an explicit 0.
         */
        private int pageCount;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public static class ListBean {

            /**
             * studentId and receiverId are Strings here, while MembersBean keeps studentId as a
             * long, so matching the two needs a conversion.
             */
            private String studentId;
            private String receiverId;
            private String headImg;
            private String addName;
            private String addTime;
            private String content;
            /**
             * Null when absent. Each element is a SendImg, the same type that HomeWorkInfo items
             * use.
             */
            private List<SendImg> imgVoList;

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getReceiverId() {
                return receiverId;
            }

            public void setReceiverId(String receiverId) {
                this.receiverId = receiverId;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public String getAddName() {
                return addName;
            }

            public void setAddName(String addName) {
                this.addName = addName;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<SendImg> getImgVoList() {
                return imgVoList;
            }

            public void setImgVoList(List<SendImg> imgVoList) {
                this.imgVoList = imgVoList;
            }
        }
    }
}

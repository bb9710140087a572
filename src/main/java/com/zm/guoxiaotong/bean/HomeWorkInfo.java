/*
 * Models one page of homework or notice items in three levels. HomeWorkInfo wraps a DataBean, the
 * DataBean pairs the item list with an int pageCount, and each ListBean carries one item's sender,
 * text, attached images and read and commit counters. Every member is a plain getter and setter
 * pair with no checks, so unset object fields stay null and unset int fields stay 0. Only ListBean
 * is Serializable, so a single item can be serialized on its own while the wrapper and the page
 * cannot.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of homework/getHomeworkList and notify/getNotifyList: one page of homework or notices.
 */
public class HomeWorkInfo extends BaseModel {

    /**
     * Null until set. Callers reach the page through getData() and must guard against null before
     * reading list or pageCount.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike its ListBean, so the page as a whole cannot go through Java
     * serialization; items have to be passed one at a time.
     */
    public static class DataBean {

        private List<ListBean> list;
        /**
         * Stays 0 when the answer gives no value, which looks the same as an explicit 0.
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

        /**
         * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
         * removing or retyping a field changes it, and items serialized earlier then fail to read
         * back. Serializing succeeds only if the imgVoList instance and each SendImg in it are
         * serializable too.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String sendId;
            private String receiverId;
            private String headImg;
            private String addName;
            private String roleName;
            private String addTime;
            private String content;
            private String extraTitle;
            private String extraUrl;
            /**
             * Null when the item has no image list, so check it before iterating.
             */
            private List<SendImg> imgVoList;
            private String visibleRole;
            /**
             * The one int field here reads 0 when absent, while the String fields around it read
             * null.
             */
            private int lessonNum;
            /**
             * isCommit, isRead and isSms are Strings, not booleans, so tests must compare string
             * values and handle null.
             */
            private String isCommit;
            private String isRead;
            private String isSms;
            /**
             * readSum and receiverSum are also Strings. Parse them before doing arithmetic such as
             * an unread count, and be ready for null or non-numeric text.
             */
            private String readSum;
            private String receiverSum;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSendId() {
                return sendId;
            }

            public void setSendId(String sendId) {
                this.sendId = sendId;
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

            public String getRoleName() {
                return roleName;
            }

            public void setRoleName(String roleName) {
                this.roleName = roleName;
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

            public String getExtraTitle() {
                return extraTitle;
            }

            public void setExtraTitle(String extraTitle) {
                this.extraTitle = extraTitle;
            }

            public String getExtraUrl() {
                return extraUrl;
            }

            public void setExtraUrl(String extraUrl) {
                this.extraUrl = extraUrl;
            }

            public List<SendImg> getImgVoList() {
                return imgVoList;
            }

            public void setImgVoList(List<SendImg> imgVoList) {
                this.imgVoList = imgVoList;
            }

            public String getVisibleRole() {
                return visibleRole;
            }

            public void setVisibleRole(String visibleRole) {
                this.visibleRole = visibleRole;
            }

            public int getLessonNum() {
                return lessonNum;
            }

            public void setLessonNum(int lessonNum) {
                this.lessonNum = lessonNum;
            }

            public String getIsCommit() {
                return isCommit;
            }

            public void setIsCommit(String isCommit) {
                this.isCommit = isCommit;
            }

            public String getIsRead() {
                return isRead;
            }

            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }

            public String getIsSms() {
                return isSms;
            }

            public void setIsSms(String isSms) {
                this.isSms = isSms;
            }

            public String getReadSum() {
                return readSum;
            }

            public void setReadSum(String readSum) {
                this.readSum = readSum;
            }

            public String getReceiverSum() {
                return receiverSum;
            }

            public void setReceiverSum(String receiverSum) {
                this.receiverSum = receiverSum;
            }
        }
    }
}

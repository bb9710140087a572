/*
 * Models one page of the share feed as data, which holds a list of shares and a page count. Each
 * share carries its author, time, text, visibility range, approval status and images, plus two
 * nested lists: likes and comments. Ids are typed differently at each level. A share keeps
 * dynamicId and uid as Strings, a like keeps dynamicId as an int and uid as a long, and a comment
 * keeps dynamicId as a String but uid as a long. Code that links likes back to their share must
 * convert, e.g. Integer.parseInt("42") to match a like whose dynamicId is 42.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of dynamics/getDynamicsList: one page of the share feed.
 */
public class DynamicBean extends BaseModel {

    /**
     * Null until set; even when it is present, its list may still be null, so check both before
     * iterating.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike CommentListBean, so a whole page cannot go through Java
     * serialization.
     */
    public static class DataBean {

        private List<ListBean> list;
        /**
         * Number of pages reported with the list; 0 when never set.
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
         * A static nested class, so a ListBean holds no reference to its DataBean and can be kept
         * apart from the page.
         */
        public static class ListBean {

            private String dynamicId;
            /**
             * Kept as text here, while likes and comments store uid as a long; compare them with
             * String.valueOf(like.getUid()).
             */
            private String uid;
            private String studentId;
            private String typeId;
            private String headImg;
            private String addName;
            private String addTime;
            private String content;
            /** 1 class, 2 grade, 3 school */
            private int rangeType;
            /** 1: approved */
            private int checkStatus;
            /**
             * Null until set, so check it before reading the images.
             */
            private List<SendImg> imgVoList;
            /**
             * Each like repeats the share id, but as an int.
             */
            private List<LikeListBean> likeList;
            /**
             * A flat list; a reply is told apart from a top-level comment only by its parentId.
             */
            private List<CommentListBean> commentList;

            public String getDynamicId() {
                return dynamicId;
            }

            public void setDynamicId(String dynamicId) {
                this.dynamicId = dynamicId;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getTypeId() {
                return typeId;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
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

            public int getRangeType() {
                return rangeType;
            }

            public void setRangeType(int rangeType) {
                this.rangeType = rangeType;
            }

            public int getCheckStatus() {
                return checkStatus;
            }

            public void setCheckStatus(int checkStatus) {
                this.checkStatus = checkStatus;
            }

            public List<SendImg> getImgVoList() {
                return imgVoList;
            }

            public void setImgVoList(List<SendImg> imgVoList) {
                this.imgVoList = imgVoList;
            }

            public List<LikeListBean> getLikeList() {
                return likeList;
            }

            public void setLikeList(List<LikeListBean> likeList) {
                this.likeList = likeList;
            }

            public List<CommentListBean> getCommentList() {
                return commentList;
            }

            public void setCommentList(List<CommentListBean> commentList) {
                this.commentList = commentList;
            }

            /**
             * One like: the share id, the liker's uid and name, and the like's own id.
             */
            public static class LikeListBean {

                /**
                 * An int here, against the String dynamicId of ListBean, so "7" and 7 match only
                 * after conversion.
                 */
                private int dynamicId;
                private long uid;
                private String userName;
                private int id;

                /**
                 * Leaves the ids at 0 and the name null, to be filled through the setters.
                 */
                public LikeListBean() {
                }

                /**
                 * Sets all four fields at once. The argument order is dynamicId, uid, userName,
                 * id, so swapping the two int arguments still compiles.
                 */
                public LikeListBean(int dynamicId, long uid, String userName, int id) {
                    this.dynamicId = dynamicId;
                    this.uid = uid;
                    this.userName = userName;
                    this.id = id;
                }

                public int getDynamicId() {
                    return dynamicId;
                }

                public void setDynamicId(int dynamicId) {
                    this.dynamicId = dynamicId;
                }

                public long getUid() {
                    return uid;
                }

                public void setUid(long uid) {
                    this.uid = uid;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }

            /**
             * The only Serializable type in this file. As a static nested class it serializes
             * without its enclosing share. It declares no serialVersionUID, so the runtime derives
             * one from the class shape, and any field change makes previously written comments
             * unreadable.
             */
            public static class CommentListBean implements Serializable {

                private int id;
                private String dynamicId;
                /** 0: a comment on the share, else the comment it answers */
                private int parentId;
                /**
                 * A long here, whereas the share's uid is a String.
                 */
                private long uid;
                private String studentId;
                private String userName;
                private String receiverUserName;
                private String content;

                /**
                 * An int of the same type as parentId, so a reply is linked to the comment it
                 * answers by comparing these two values with ==.
                 */
                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getDynamicId() {
                    return dynamicId;
                }

                public void setDynamicId(String dynamicId) {
                    this.dynamicId = dynamicId;
                }

                public int getParentId() {
                    return parentId;
                }

                public void setParentId(int parentId) {
                    this.parentId = parentId;
                }

                public long getUid() {
                    return uid;
                }

                public void setUid(long uid) {
                    this.uid = uid;
                }

                public String getStudentId() {
                    return studentId;
                }

                public void setStudentId(String studentId) {
                    this.studentId = studentId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getReceiverUserName() {
                    return receiverUserName;
                }

                public void setReceiverUserName(String receiverUserName) {
                    this.receiverUserName = receiverUserName;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}

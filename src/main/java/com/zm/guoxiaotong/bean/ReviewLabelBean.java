/*
 * Holds a list of groups, and in each group a list of tags, each with a numeric id, a name and an
 * image; every level is a plain holder.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of comments/getTagList: the score labels, in groups (praise, criticism).
 */
public class ReviewLabelBean extends BaseModel {

    /**
     * Null until set, and the same holds for each group's commentTagList.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private List<CommentTagListBean> commentTagList;

        public List<CommentTagListBean> getCommentTagList() {
            return commentTagList;
        }

        public void setCommentTagList(List<CommentTagListBean> commentTagList) {
            this.commentTagList = commentTagList;
        }

        public static class CommentTagListBean {

            /**
             * An int, so it defaults to 0 on an entry built without one, which can't be told apart
             * from a real id of 0.
             */
            private int id;
            private String tagName;
            private String tagImg;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public String getTagImg() {
                return tagImg;
            }

            public void setTagImg(String tagImg) {
                this.tagImg = tagImg;
            }
        }
    }
}

/*
 * Wraps a single article's detail in data: its content, share address and price, comment switch
 * and count, a list of comments, tags, and the author's id and role. Screens read getData() and
 * then branch on the flag fields, commentStatus deciding whether comments are open and authorRole
 * whether the author is a business. The inner DataBean is Serializable, so for the whole object to
 * be serialized, every CommentBean and TagBean in its lists must be Serializable as well.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of article/getArticleDetail.
 */
public class DiscoverDetailBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String articleContent;
        /** address of the article's share page */
        private String shareArticle;
        /** points paid for sharing it */
        private String sharePrice;
        /** 1: comments are open */
        private int commentStatus;
        /**
         * Held apart from commentList, and nothing in this class ties it to that list's size.
         */
        private int commentCount;
        /**
         * CommentBean is Serializable and declares no serialVersionUID, so changing its fields
         * breaks reading detail objects serialized earlier.
         */
        private List<CommentBean> commentList;
        private List<TagBean> tagList;
        /**
         * A string, while CommentBean.commentUserId is an int, so comparing the author with a
         * commenter needs one side converted first.
         */
        private String authorId;
        /** "5": the author is a business */
        private String authorRole;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getArticleContent() {
            return articleContent;
        }

        public void setArticleContent(String articleContent) {
            this.articleContent = articleContent;
        }

        public String getShareArticle() {
            return shareArticle;
        }

        public void setShareArticle(String shareArticle) {
            this.shareArticle = shareArticle;
        }

        public String getSharePrice() {
            return sharePrice;
        }

        public void setSharePrice(String sharePrice) {
            this.sharePrice = sharePrice;
        }

        public int getCommentStatus() {
            return commentStatus;
        }

        public void setCommentStatus(int commentStatus) {
            this.commentStatus = commentStatus;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public List<CommentBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentBean> commentList) {
            this.commentList = commentList;
        }

        public List<TagBean> getTagList() {
            return tagList;
        }

        public void setTagList(List<TagBean> tagList) {
            this.tagList = tagList;
        }

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public String getAuthorRole() {
            return authorRole;
        }

        public void setAuthorRole(String authorRole) {
            this.authorRole = authorRole;
        }
    }
}

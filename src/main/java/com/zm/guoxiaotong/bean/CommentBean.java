/*
 * Holds one comment: its id, the article it belongs to, the commenter's id and an embedded
 * UserBean, the text and a time string. No serialVersionUID is declared, so Java derives one from
 * the class shape, and changing the fields breaks reading copies serialized before.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A comment (share feed of the older screens, and article comments).
 */
public class CommentBean implements Serializable {

    private int id;
    private int articleId;
    private int commentUserId;
    /**
     * Serialized along with the comment, so a non-null UserBean must itself be Serializable.
     */
    private UserBean userBean;
    private String content;
    /**
     * Kept as text, so sorting by it compares strings, not times.
     */
    private String commentTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }
}

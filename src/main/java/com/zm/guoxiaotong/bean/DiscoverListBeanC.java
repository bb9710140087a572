/*
 * Describes one article both as shown in the lists and as stored locally: a primitive long id,
 * text for title, thumbnail, add time, author name, id and role, an int comment count, the boxed
 * scanTime and collectTime, and an account string. The full constructor takes all eleven fields in
 * declaration order, and the no-argument one leaves the defaults. Because scanTime and collectTime
 * are boxed, both null and 0 mean not browsed or not collected, so a check has to cover both.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * An article of the discover lists. Stored by article id when it is browsed (scanTime) or
 * collected (collectTime); 0 or null there means not browsed / not collected.
 */
public class DiscoverListBeanC implements Serializable {

    /**
     * Primitive long, so an unset id reads 0 and can't be told from a real id of 0.
     */
    private long id;
    private String postTitle;
    private String thumb;
    private String addTime;
    private String authorName;
    private int commentCount;
    private String authorId;
    private String authorRole;
    /**
     * A check such as scanTime != null && scanTime > 0 tells a browsed article; unboxing a null
     * value here throws NullPointerException.
     */
    private Long scanTime;
    private Long collectTime;
    private String account;

    /**
     * Fixed at 1L, so serialized copies stay readable after compatible field changes instead of
     * failing on a derived version mismatch.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Arguments follow field order; scanTime and collectTime are both Long, so swapping them
     * compiles and marks a browsed article as collected.
     */
    public DiscoverListBeanC(long id, String postTitle, String thumb, String addTime, String authorName, int commentCount, String authorId, String authorRole, Long scanTime, Long collectTime, String account) {
        this.id = id;
        this.postTitle = postTitle;
        this.thumb = thumb;
        this.addTime = addTime;
        this.authorName = authorName;
        this.commentCount = commentCount;
        this.authorId = authorId;
        this.authorRole = authorRole;
        this.scanTime = scanTime;
        this.collectTime = collectTime;
        this.account = account;
    }

    public DiscoverListBeanC() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPostTitle() {
        return this.postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getThumb() {
        return this.thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getAddTime() {
        return this.addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getAuthorId() {
        return this.authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorRole() {
        return this.authorRole;
    }

    public void setAuthorRole(String authorRole) {
        this.authorRole = authorRole;
    }

    public Long getScanTime() {
        return this.scanTime;
    }

    public void setScanTime(Long scanTime) {
        this.scanTime = scanTime;
    }

    public Long getCollectTime() {
        return this.collectTime;
    }

    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}

/*
 * Holds one top-level comment: its id cid, author name and picture path, text, time, a reply count
 * and the replies themselves as ChildCommentBean items. commentNum arrives as a string, so it must
 * be parsed before any arithmetic.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment of a Discover article ("comment").
 */
public class DisCommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cid;// 评论id
	private String userName;
	private String picPath;
	private String content;
	private String time;
	private String commentNum;
	/**
	 * Serializing the comment serializes each reply too, which ChildCommentBean allows by
	 * implementing Serializable.
	 */
	private List<ChildCommentBean> childCommentBean;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public List<ChildCommentBean> getChildCommentBean() {
		return childCommentBean;
	}

	public void setChildCommentBean(List<ChildCommentBean> childCommentBean) {
		this.childCommentBean = childCommentBean;
	}
}

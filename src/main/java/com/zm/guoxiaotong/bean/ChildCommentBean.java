/*
 * Carries one reply's author name and text only, with no id or time, so a reply can't be addressed
 * or ordered on its own.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A reply under a Discover comment (DisCommentBean.childCommentBean).
 */
public class ChildCommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String content;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

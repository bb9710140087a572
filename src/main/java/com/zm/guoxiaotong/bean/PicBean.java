/*
 * Carries one picture's id, image URL, a user name and avatar, a save time and a tag, each as text
 * with a plain getter and setter.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A picture of a dynamic, or a collected picture.
 */
public class PicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Even picId is a String, so ids must be compared with equals, not ==; two equal ids parsed
	 * separately are different objects.
	 */
	private String picId;
	private String imageUrl;
	private String username;
	private String userImg;
	/**
	 * saveTime is kept as given and never parsed here.
	 */
	private String saveTime;
	private String tag;

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}

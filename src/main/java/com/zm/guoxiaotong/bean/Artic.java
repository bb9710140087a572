/*
 * Plain holder for an article entry: an id, a picture reference and a description, each kept as a
 * string and passed through its setter and getter unchanged.
 */
package com.zm.guoxiaotong.bean;

/**
 * 文章信息
 */
public class Artic {
	private String newsId;
	private String picture;
	private String newsDesc;
	
	public String getNewsDesc() {
		return newsDesc;
	}
	public void setNewsDesc(String newsDesc) {
		this.newsDesc = newsDesc;
	}
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}

	
}

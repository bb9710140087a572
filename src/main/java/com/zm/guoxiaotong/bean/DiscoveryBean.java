/*
 * Holds one article's text, picture, layout type, tag, publish time, counters, collect flag and
 * seller. Every field is a String that stays null until set, so callers parse numbers themselves
 * and compare codes with "1".equals(...) to stay clear of null.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A Discover article ("discovery"), also the article inside a dynamic (DynamicsBean.artic).
 */
public class DiscoveryBean implements Serializable {

	/**
	 * A fixed serialVersionUID lets Java serialization read instances written before fields were
	 * added or removed; fields missing from the stream come back null.
	 */
	private static final long serialVersionUID = 1L;

	private String newsId;
	private String newsTitle;
	private String newsDesc;
	private String newsContent;
	private String picture;
	/**
	 * The layout code is text, so it is matched as a string, and "0" never equals an int 0.
	 */
	private String type;// 布局类型 "0" to "4"
	private String tag;
	/**
	 * To build a java.util.Date, parse with Long.parseLong and multiply by 1000: "1500000000"
	 * becomes 1500000000000 milliseconds. A null or empty value throws NumberFormatException.
	 */
	private String time;// 发布时间, seconds since 1970
	/**
	 * The counts arrive as text: Integer.parseInt("12") gives 12, while null or "" throws
	 * NumberFormatException.
	 */
	private String viewNum;
	private String commentNum;
	/**
	 * When tested with "1".equals(isCollect), any value other than "1", null included, reads as
	 * not collected.
	 */
	private String isCollect;// "1" 已收藏, "0" 未收藏
	private String sellerId;
	private String sellerName;
	private String sellerImg;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsDesc() {
		return newsDesc;
	}

	public void setNewsDesc(String newsDesc) {
		this.newsDesc = newsDesc;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getViewNum() {
		return viewNum;
	}

	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerImg() {
		return sellerImg;
	}

	public void setSellerImg(String sellerImg) {
		this.sellerImg = sellerImg;
	}
}

/*
 * Holds one feed entry: its id, type code, text, time, place, tag, publisher, pictures, forwarded
 * article, praise and collection flags, counts, praiser names and comments. The flags and the type
 * are Strings compared by value, while the counts are ints that read 0 until set.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A dynamic of the feed (dynamic/dynamic.page "comment").
 */
public class DynamicsBean implements Serializable {

	/**
	 * Java serialization of this object also writes userBean, picBean, artic and commentBean. Each
	 * of those types must be Serializable, or writeObject throws NotSerializableException;
	 * DiscoveryBean is.
	 */
	private static final long serialVersionUID = 1L;

	private int dynamicId;
	/**
	 * Compared as text; a null type matches none of the listed codes.
	 */
	private String dynamicType;// "0" 通知, "1" 分享, "2" 校长直通车, "4" 作业
	private String content;
	private String sendTime;
	private String addr;// 发布地点
	private String tag;
	private UserBean userBean;// 发布人
	private List<PicBean> picBean;
	/**
	 * Uses the same DiscoveryBean shape as a Discover article.
	 */
	private DiscoveryBean artic;// 转发的文章
	/**
	 * Only "1" means praised; null or any other value reads as not praised.
	 */
	private String isPraise;// "1" 已赞
	private String isCollection;// "1" 已收藏
	/**
	 * The count is kept apart from the praiser names in praise, so changing one does not update
	 * the other.
	 */
	private int praiseNum;
	private int commentNum;
	private String praise;// 点赞人的名字
	private List<CommentBean> commentBean;

	public int getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(int dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getDynamicType() {
		return dynamicType;
	}

	public void setDynamicType(String dynamicType) {
		this.dynamicType = dynamicType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public List<PicBean> getPicBean() {
		return picBean;
	}

	public void setPicBean(List<PicBean> picBean) {
		this.picBean = picBean;
	}

	public DiscoveryBean getArtic() {
		return artic;
	}

	public void setArtic(DiscoveryBean artic) {
		this.artic = artic;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public List<CommentBean> getCommentBean() {
		return commentBean;
	}

	public void setCommentBean(List<CommentBean> commentBean) {
		this.commentBean = commentBean;
	}
}

/*
 * Holds a user's account, profile and contact values, nearly all as strings, plus an int
 * identification, an initialLetter and a selected flag. The same type is used for the signed-in
 * user and for contact entries, so a contact may leave account fields such as password unset.
 * Every field has a plain getter and setter, and none of them checks or converts values.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A user: the signed-in user ("userBean", kept by PreferenceUtil.writeUser) or a contact.
 */
public class UserBean implements Serializable {

	/**
	 * Fixed at 1, so stored copies still deserialize after fields are added or removed; changing
	 * the number makes older stored copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userRoleId;
	private String loginName;
	/**
	 * Stored as given; the class does no hashing, and Java serialization writes it along with
	 * every other non-transient field.
	 */
	private String password;
	private String userName;
	/**
	 * Compared as text, so a check must use "0" or "1", not the numbers 0 or 1.
	 */
	private String gender;// "0" 女, "1" 男
	private String birthday;
	private String ssid;// 身份证号
	private String phone;
	private String qq;
	private String weChat;
	private String email;
	private String picPath;
	private String desc;
	private String duty;// 职务
	/**
	 * Primitive int, so it reads 0 whenever it was never set.
	 */
	private int identification;
	/**
	 * Text rather than a char, so it can be null or longer than one character.
	 */
	private String initialLetter;
	/**
	 * Defaults to false; it is a selection mark that callers set and read, and nothing in this
	 * class changes it.
	 */
	private boolean selected;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserRoleId() {
		return userRoleId;
	}

	public void setUserRoleId(String userRoleId) {
		this.userRoleId = userRoleId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeChat() {
		return weChat;
	}

	public void setWeChat(String weChat) {
		this.weChat = weChat;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public int getIdentification() {
		return identification;
	}

	public void setIdentification(int identification) {
		this.identification = identification;
	}

	public String getInitialLetter() {
		return initialLetter;
	}

	public void setInitialLetter(String initialLetter) {
		this.initialLetter = initialLetter;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

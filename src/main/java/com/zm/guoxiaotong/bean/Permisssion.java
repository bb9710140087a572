/*
 * Holds eight permission fields, one per feature, as strings that are stored and returned
 * unchanged. There are no defaults, so any field that was never set reads as null.
 */
package com.zm.guoxiaotong.bean;

public class Permisssion {
	/**
	 * These names match SettingBean's fields, except that principalMail appears only here, while
	 * SettingBean adds familyGroup, familySeeShare and userId.
	 */
	private String familyChat;
	private String familyShare;
	private String principalMail;
	private String stuChat;
	private String stuShare;
	private String teacherChat;
	private String teacherGroup;
	private String tutorInfo;

	public String getFamilyChat() {
		return familyChat;
	}

	public void setFamilyChat(String familyChat) {
		this.familyChat = familyChat;
	}

	public String getFamilyShare() {
		return familyShare;
	}

	public void setFamilyShare(String familyShare) {
		this.familyShare = familyShare;
	}

	public String getPrincipalMail() {
		return principalMail;
	}

	public void setPrincipalMail(String principalMail) {
		this.principalMail = principalMail;
	}

	public String getStuChat() {
		return stuChat;
	}

	public void setStuChat(String stuChat) {
		this.stuChat = stuChat;
	}

	public String getStuShare() {
		return stuShare;
	}

	public void setStuShare(String stuShare) {
		this.stuShare = stuShare;
	}

	public String getTeacherChat() {
		return teacherChat;
	}

	public void setTeacherChat(String teacherChat) {
		this.teacherChat = teacherChat;
	}

	public String getTeacherGroup() {
		return teacherGroup;
	}

	public void setTeacherGroup(String teacherGroup) {
		this.teacherGroup = teacherGroup;
	}

	public String getTutorInfo() {
		return tutorInfo;
	}

	public void setTutorInfo(String tutorInfo) {
		this.tutorInfo = tutorInfo;
	}

}

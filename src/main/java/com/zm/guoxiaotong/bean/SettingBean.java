/*
 * Serializable set of per-feature strings for one user: chat, group and share entries for
 * families, students and teachers, plus tutorInfo. Each value is stored and returned unchanged.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

public class SettingBean implements Serializable{

	/**
	 * Keeps the serialized version constant; changing it makes instances saved earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The only field here that is not a feature entry; it ties the settings to a user.
	 */
	private String userId;
	private String familyChat;// 家长聊天
	private String familyGroup;//家长群组
	private String familyShare;//家长分享
	/**
	 * Has no counterpart in Permisssion, and neither does familyGroup.
	 */
	private String familySeeShare;//家长可见
	private String stuChat;//学生聊天
	private String stuShare;//学生分享
	private String teacherChat;//老师聊天
	private String teacherGroup;//老师群组
	private String tutorInfo;//导师信息
	
	public String getTutorInfo() {
		return tutorInfo;
	}
	public void setTutorInfo(String tutorInfo) {
		this.tutorInfo = tutorInfo;
	}
	public String getTeacherGroup() {
		return teacherGroup;
	}
	public void setTeacherGroup(String teacherGroup) {
		this.teacherGroup = teacherGroup;
	}
	public String getTeacherChat() {
		return teacherChat;
	}
	public void setTeacherChat(String teacherChat) {
		this.teacherChat = teacherChat;
	}
	public String getFamilyGroup() {
		return familyGroup;
	}
	public void setFamilyGroup(String familyGroup) {
		this.familyGroup = familyGroup;
	}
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
	public String getFamilySeeShare() {
		return familySeeShare;
	}
	public void setFamilySeeShare(String familySeeShare) {
		this.familySeeShare = familySeeShare;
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
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}

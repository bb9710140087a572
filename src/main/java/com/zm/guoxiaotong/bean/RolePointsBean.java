/*
 * Points record for one user role in one school. It has three int ids, a points count, a role id
 * string and an icon string; the ints start at 0 until they are set.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

public class RolePointsBean implements Serializable{
	private String picRole;
	private int point;
	private int role_id;
	private int school_id;
	private int user_id;
	private String userRoleId;
	public String getPicRole() {
		return picRole;
	}
	public void setPicRole(String picRole) {
		this.picRole = picRole;
	}
	/**
	 * userRoleId is a string, unlike the int role_id, and nothing here links the two values.
	 */
	public String getUserRoleId() {
		return userRoleId;
	}
	public void setUserRoleId(String userRoleId) {
		this.userRoleId = userRoleId;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public int getRole_id() {
		return role_id;
	}
	public void setRole_id(int role_id) {
		this.role_id = role_id;
	}
	public int getSchool_id() {
		return school_id;
	}
	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	/**
	 * Prints every field except picRole.
	 */
	@Override
	public String toString() {
		return "RolePointsBean [point=" + point + ", role_id=" + role_id + ", school_id=" + school_id + ", user_id="
				+ user_id + ", userRoleId=" + userRoleId + "]";
	}
}

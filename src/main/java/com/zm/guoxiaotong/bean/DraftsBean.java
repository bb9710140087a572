/*
 * Holds one saved draft: who wrote it (user, user role, role id and role name), which school, the
 * draft type and type id, its time, its text and an image path.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A draft of the Drafts table (database/DraftsDataBaseService).
 */
public class DraftsBean implements Serializable {

	/**
	 * Fixed so that serialized drafts still load after fields change; fields missing from the
	 * stream come back at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * userRoleId is text while roleId is an int, so matching the two needs a conversion such as
	 * String.valueOf(roleId).
	 */
	private String userRoleId;
	private int roleId;
	private String roleName;
	/**
	 * An int that stays 0 until set, so an unset draft and a draft of type 0 look alike.
	 */
	private int type;// 草稿类型
	private String time;
	private String matter;// 内容
	private String path;// 图片路径
	private String schoolId;
	private String schoolType;
	private String typeId;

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

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMatter() {
		return matter;
	}

	public void setMatter(String matter) {
		this.matter = matter;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(String schoolType) {
		this.schoolType = schoolType;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}

/*
 * Describes one role of a user: its ids, names and picture, its school and city, class and student
 * fields, and a nested SettingBean. All fields are plain, with accessors and no checks.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * One role of the signed-in user ("roleInfo" of user/userinfo.page).
 */
public class RoleInfoBean implements Serializable {

	/**
	 * Java serialization of an instance also writes settingBean, so it fails with
	 * NotSerializableException if that field holds a SettingBean that isn't Serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ids mix types: roleId and schoolId are ints, while userRoleId, typeId, classId and studentId
	 * are Strings, so matching across them needs conversion. Integer.parseInt("7") gives 7, and
	 * empty or non-numeric text throws NumberFormatException.
	 */
	private String userRoleId;
	private int roleId;// 1 校长, 2 老师, 3 家长 ...
	private String roleName;
	private String nickName;
	private String picRole;
	private String typeId;
	/**
	 * An int, so an unset schoolId reads as 0.
	 */
	private int schoolId;
	private String schoolName;
	/**
	 * schoolType and cityCode are kept as text and are not checked against any list here.
	 */
	private String schoolType;
	private String cityCode;
	private String classId;
	private String className;
	private String studentId;
	private String studentName;
	private SettingBean settingBean;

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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPicRole() {
		return picRole;
	}

	public void setPicRole(String picRole) {
		this.picRole = picRole;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(String schoolType) {
		this.schoolType = schoolType;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public SettingBean getSettingBean() {
		return settingBean;
	}

	public void setSettingBean(SettingBean settingBean) {
		this.settingBean = settingBean;
	}
}

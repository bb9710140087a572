/*
 * Holds one student's details together with one guardian's, as plain fields with a getter and
 * setter each and no logic between them. Instances can go through Java serialization, and nothing
 * here checks or converts a value on the way in or out.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A student with one guardian ("guardian" / "manager" lists).
 */
public class ParentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The numeric ids default to 0 on a new instance until set, so a 0 can't be told apart from an
	 * id that was never filled.
	 */
	private int studentId;
	private String studentName;
	private String studentGender;// "0" 女, "1" 男
	private String studentBirthday;
	/**
	 * Phone numbers stay as text, so a leading zero or plus sign survives; parsing "0123" with
	 * Integer.parseInt would give 123.
	 */
	private String studentPhone;
	private int parentId;
	private String parentName;
	private String relationName;
	private String managePhone;

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentGender() {
		return studentGender;
	}

	public void setStudentGender(String studentGender) {
		this.studentGender = studentGender;
	}

	public String getStudentBirthday() {
		return studentBirthday;
	}

	public void setStudentBirthday(String studentBirthday) {
		this.studentBirthday = studentBirthday;
	}

	public String getStudentPhone() {
		return studentPhone;
	}

	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getRelationName() {
		return relationName;
	}

	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}

	public String getManagePhone() {
		return managePhone;
	}

	public void setManagePhone(String managePhone) {
		this.managePhone = managePhone;
	}
}

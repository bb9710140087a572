/*
 * Holds only the class head teacher's user name as a serializable value, read and written through
 * one getter and one setter.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * 班主任 of a class (ClassesBean.tutorBean).
 */
public class TutorBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

/*
 * Describes one class by int id, official name, an optional nickname and a TutorBean; fields are
 * set one by one, so any reference may be null.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A class of a grade (GradeBean.ClassesBean), filled by hand from the classes JSON.
 */
public class ClassesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String classesName;
	private String nickName;// 班级别名
	/**
	 * Serializing a ClassesBean also serializes this tutor, so when it is non-null TutorBean must
	 * be Serializable too.
	 */
	private TutorBean tutorBean;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getClassesName() {
		return classesName;
	}

	public void setClassesName(String classesName) {
		this.classesName = classesName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public TutorBean getTutorBean() {
		return tutorBean;
	}

	public void setTutorBean(TutorBean tutorBean) {
		this.tutorBean = tutorBean;
	}
}

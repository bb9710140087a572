package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A teacher of the school, filled by hand from the teacher JSON.
 */
public class TeacherBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String teacherId;
	private String teacherName;

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
}

/*
 * Describes one course of a class by an int row id and a separate string courseId, its name and
 * teacher, and memo, a string carrying the course's colour index.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A course of a class ("courseList").
 */
public class CourseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String courseId;
	private String courseName;
	private String courseTeacher;
	/**
	 * Being text, memo has to be parsed before use, e.g. Integer.parseInt("3") gives 3, while a
	 * null or non-numeric value throws NumberFormatException.
	 */
	private String memo;// 课程颜色序号, a decimal number

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseTeacher() {
		return courseTeacher;
	}

	public void setCourseTeacher(String courseTeacher) {
		this.courseTeacher = courseTeacher;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}

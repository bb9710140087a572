/*
 * Holds one task entry: its id, name, description, reward, issue time and the role and user ids it
 * is tied to, each with a plain getter and setter.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A task of task/myTask.page "myTask". Every value is kept as text.
 */
public class UserTask implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * taskId is text, so compare with equals rather than ==.
	 */
	private String taskId;
	private String taskName;
	private String description;
	/**
	 * Any caller that adds up or compares rewards must parse this text itself; a non-numeric value
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	private String reward;
	private String issueTime;
	/**
	 * roleId and userId are both kept, so one task can be matched to a user and to that user's
	 * role.
	 */
	private String roleId;
	private String userId;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

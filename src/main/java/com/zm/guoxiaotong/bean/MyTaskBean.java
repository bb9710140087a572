/*
 * Task record whose five fields are all kept as strings: issue time, reward, task text, icon and
 * role.
 */
package com.zm.guoxiaotong.bean;

public class MyTaskBean {
	private String issueTime;// 任务发布时间
	/**
	 * The reward is stored as text; nothing here parses it or checks it as a number.
	 */
	private String reward;// 积分
	private String taskName;// 任务内容
	private String picRole;// 图标
	private String roleId; // 角色

	public String getPicRole() {
		return picRole;
	}

	public void setPicRole(String picRole) {
		this.picRole = picRole;
	}

	public String getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

}

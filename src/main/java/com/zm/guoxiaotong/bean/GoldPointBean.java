/*
 * One gold record: task name, reward and issue time, all kept as text.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * One gold record of task/goldsList1.page "pointBean".
 */
public class GoldPointBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String taskName;
	/**
	 * The reward is text: Integer.parseInt("5") gives 5, while null or "" throws
	 * NumberFormatException.
	 */
	private String reward;
	private String issueTime;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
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
}

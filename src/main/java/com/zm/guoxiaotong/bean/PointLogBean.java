package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * One gold record of task/goldsList.page "pointLog"; coinNum of the first is shown as the
 * total.
 */
public class PointLogBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String taskName;
	private String coinNum;
	private String issueTime;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(String coinNum) {
		this.coinNum = coinNum;
	}

	public String getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}
}

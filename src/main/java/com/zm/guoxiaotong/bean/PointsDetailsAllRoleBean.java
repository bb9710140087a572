/*
 * Holds a single list of MyTaskBean entries; the getter hands back that same list object, so
 * changes made to it show through.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of task/myTask.page for all roles.
 */
public class PointsDetailsAllRoleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MyTaskBean> myTask;

	public List<MyTaskBean> getMyTask() {
		return myTask;
	}

	public void setMyTask(List<MyTaskBean> myTask) {
		this.myTask = myTask;
	}
}

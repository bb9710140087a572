/*
 * Holds code, msg and a list of TaskBean points; only the list has accessors, so code and msg
 * cannot be read or set through this class.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

public class PointsDetailsBean {
	private String code;
	private String msg;
	private List<TaskBean> points;
	public List<TaskBean> getPoints() {
		return points;
	}
	public void setPoints(List<TaskBean> points) {
		this.points = points;
	}

	
}

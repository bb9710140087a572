/*
 * Wraps the point log list and nothing else.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of task/goldsList.page.
 */
public class GoldBean1 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * PointLogBean must also be Serializable for this object to pass Java serialization.
	 */
	private List<PointLogBean> pointLog;

	public List<PointLogBean> getPointLog() {
		return pointLog;
	}

	public void setPointLog(List<PointLogBean> pointLog) {
		this.pointLog = pointLog;
	}
}

package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A tab of the share pager (adapter/SharePagerAdapter).
 */
public class Type implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

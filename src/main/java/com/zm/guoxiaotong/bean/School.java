package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * An entry of basic/school.page "school".
 */
public class School implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String principal;// 已有校长的名字, empty when the school has none

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}
}

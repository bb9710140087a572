package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A class of basic/classes.page "classes" (same shape as School: name, id).
 */
public class Classe implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A relation type of basic/relation.page "relation"; select marks the chosen row of the
 * relationship popup.
 */
public class TypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String typeName;// 关系名称
	private boolean select;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

/*
 * Serializable wrapper around a list of ChinasoNewsItemBean entries; the field is public and the
 * getter returns that same list, so changes through either path are visible to both.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChinasoNewsBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public ArrayList<ChinasoNewsItemBean> list_ChinasoNewsItemBean;

	public ArrayList<ChinasoNewsItemBean> getList_ChinasoNewsItemBean() {
		return list_ChinasoNewsItemBean;
	}

	public void setList_ChinasoNewsItemBean(ArrayList<ChinasoNewsItemBean> list_ChinasoNewsItemBean) {
		this.list_ChinasoNewsItemBean = list_ChinasoNewsItemBean;
	}
}

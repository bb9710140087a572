/*
 * Serializable record of one news item made of six string fields. Each field is public and also
 * reachable through a getter and setter that store and return it with no checks or conversion.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

public class ChinasoNewsItemBean implements Serializable{

	/**
	 * A fixed version id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as null until set, so callers must allow for null.
	 */
	public String c_guosou_shijian;
	public String c_guosou_laiyuan;
	public String c_guosou_datu;
	public String name;
	public String thumb;
	public String c_guosou_datuwenzi;

	
	public String getC_guosou_shijian() {
		return c_guosou_shijian;
	}
	public void setC_guosou_shijian(String c_guosou_shijian) {
		this.c_guosou_shijian = c_guosou_shijian;
	}
	public String getC_guosou_laiyuan() {
		return c_guosou_laiyuan;
	}
	public void setC_guosou_laiyuan(String c_guosou_laiyuan) {
		this.c_guosou_laiyuan = c_guosou_laiyuan;
	}
	
	public String getC_guosou_datu() {
		return c_guosou_datu;
	}
	public void setC_guosou_datu(String c_guosou_datu) {
		this.c_guosou_datu = c_guosou_datu;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getC_guosou_datuwenzi() {
		return c_guosou_datuwenzi;
	}
	public void setC_guosou_datuwenzi(String c_guosou_datuwenzi) {
		this.c_guosou_datuwenzi = c_guosou_datuwenzi;
	}

}

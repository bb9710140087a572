/*
 * Pairs a province's numeric id with its name, both with plain accessors.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * An entry of basic/province.page "province".
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so a province that was never assigned an id reads as 0.
	 */
	private int provinceId;
	private String provinceName;

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}

/*
 * Pairs a numeric city id with its display name, with setters for filling it field by field and
 * Serializable for passing it whole.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * An entry of basic/city.page "city".
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	private int cityId;
	private String cityName;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}

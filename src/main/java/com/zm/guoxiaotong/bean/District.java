/*
 * One county, pairing a numeric id with its display name.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * An entry of basic/county.page "county".
 */
public class District implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so an entry without an id reads as 0 rather than null.
	 */
	private int countyId;
	private String countyName;

	public int getCountyId() {
		return countyId;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}
}

/*
 * Holds a title and a URL as text, with plain accessors and nothing derived from them; neither is
 * checked, so either may be null or empty.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * An entry of the 周边 ranking list.
 */
public class RankingList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

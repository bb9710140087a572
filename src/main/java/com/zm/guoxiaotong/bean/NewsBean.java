package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the news list service (read once its status is "OK").
 */
public class NewsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<NewsItemBean> results;

	public List<NewsItemBean> getResults() {
		return results;
	}

	public void setResults(List<NewsItemBean> results) {
		this.results = results;
	}
}

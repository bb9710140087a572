package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * One banner slide of adapter/ImageAdapter.
 */
public class BannerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img;// 图片路径 (relative to the image host)
	private String url;// 点击打开的网页, may be empty

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

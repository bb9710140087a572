package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * 周边 advertisement. The server sends a flat list of {img, url}; CircumFrg pairs them into
 * rows through left and right.
 */
public class AdvBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img;// 图片地址
	private String url;// 点击打开的网页
	private AdvBean left;
	private AdvBean right;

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

	public AdvBean getLeft() {
		return left;
	}

	public void setLeft(AdvBean left) {
		this.left = left;
	}

	public AdvBean getRight() {
		return right;
	}

	public void setRight(AdvBean right) {
		this.right = right;
	}
}

/*
 * Holds one thumbnail URL, and toString prints it as ImageBean [breviaryUrl=...].
 */
package com.zm.guoxiaotong.bean;

/**
 * 图片信息类
 */
public class ImageBean {
	
	/**
	 * Package-private, so classes in the bean package can read it without the getter.
	 */
	String breviaryUrl; // 缩略图地址

	public String getBreviaryUrl() {
		return breviaryUrl;
	}

	public void setBreviaryUrl(String breviaryUrl) {
		this.breviaryUrl = breviaryUrl;
	}

	@Override
	public String toString() {
		return "ImageBean [breviaryUrl=" + breviaryUrl + "]";
	}
	
}

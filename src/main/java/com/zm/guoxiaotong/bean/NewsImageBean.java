/*
 * Holds one image URL string under breviaryUrl with a getter, setter and toString.
 */
package com.zm.guoxiaotong.bean;

public class NewsImageBean {
    /**
     * Package-private, so classes in this package can also set it directly.
     */
    String breviaryUrl;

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

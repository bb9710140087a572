/*
 * Serializable holder of four strings named urlType, imageUrl, imgDesc and imgThumbUrl, each with
 * a plain getter and setter and no checks.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * All fields are String, so an instance serializes without extra handling; unset ones stay null.
 */
public class SendImg implements Serializable {
    private String urlType;
    private String imageUrl;
    private String imgDesc;
    private String imgThumbUrl;

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public String getImgThumbUrl() {
        return imgThumbUrl;
    }

    public void setImgThumbUrl(String imgThumbUrl) {
        this.imgThumbUrl = imgThumbUrl;
    }
}

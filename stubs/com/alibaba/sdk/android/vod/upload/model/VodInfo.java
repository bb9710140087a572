/*
 * Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload.model.VodInfo): the
 * description of a video sent along with its file.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {

    private String title;
    private String desc;
    private Boolean isProcess;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsProcess(Boolean isProcess) {
        this.isProcess = isProcess;
    }
}

/*
 * Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload.model.UploadFileInfo): one
 * file of the upload list: its local path, its description and, once stored, the key of the stored
 * object (in the stand-in the address it was sent to).
 */
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    private final String filePath;
    private final VodInfo vodInfo;
    private String object;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}

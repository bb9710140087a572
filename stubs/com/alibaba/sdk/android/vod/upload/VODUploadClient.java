/*
 * Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload.VODUploadClient): a client
 * that uploads a list of files, reporting to one callback.
 */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

public interface VODUploadClient {

    void init(VODUploadCallback callback);

    void addFile(String filePath, VodInfo vodInfo);

    void start();

    void setUploadAuthAndAddress(UploadFileInfo uploadFileInfo, String uploadAuth, String uploadAddress);

    void resumeWithAuth(String uploadAuth);
}

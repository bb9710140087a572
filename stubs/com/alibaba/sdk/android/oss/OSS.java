/*
 * Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.OSS): the storage client's calls.
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {

    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                 OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);
}

/*
 * Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.internal.OSSAsyncTask): the handle of an
 * asynchronous request. The stand-in client finishes a request before handing the task back, so there
 * is nothing to wait for or cancel; the task holds the result (null after a failure).
 */
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask<T> {

    private final T result;

    public OSSAsyncTask(T result) {
        this.result = result;
    }
}

/*
 * Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.internal.OSSAsyncTask): the handle of an
 * asynchronous request. The stand-in client finishes a request before handing the task back, so the task
 * is always completed.
 */
package com.alibaba.sdk.android.oss.internal;

import com.alibaba.sdk.android.oss.ClientException;

public class OSSAsyncTask<T> {

    private final T result;
    private final ClientException exception;

    public OSSAsyncTask(T result, ClientException exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isCompleted() {
        return true;
    }

    public void cancel() {
    }

    public void waitUntilFinished() {
    }

    public T getResult() throws ClientException {
        if (exception != null) {
            throw exception;
        }
        return result;
    }
}

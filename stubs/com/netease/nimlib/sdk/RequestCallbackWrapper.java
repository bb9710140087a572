/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.RequestCallbackWrapper): folds the three
 * outcomes of a RequestCallback into onResult(code, result, exception). Success is code 200 with the
 * result; a failure gives its code and no result; an exception gives code 1000 and the exception.
 */
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(InvocationFuture.CODE_SUCCESS, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(InvocationFuture.CODE_EXCEPTION, null, exception);
    }
}

/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.InvocationFuture): what a service call
 * returns. The stand-in services finish their work before returning, so setCallback reports the
 * outcome at once, on the calling thread.
 */
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {

    static final int CODE_SUCCESS = 200;
    static final int CODE_EXCEPTION = 1000;

    private final int code;
    private final T result;
    private final Throwable exception;

    private InvocationFuture(int code, T result, Throwable exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    /** A call that succeeded with the given result. */
    public static <T> InvocationFuture<T> success(T result) {
        return new InvocationFuture<T>(CODE_SUCCESS, result, null);
    }

    /** A call that the (stand-in) server refused with the given code. */
    public static <T> InvocationFuture<T> failed(int code) {
        return new InvocationFuture<T>(code, null, null);
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (exception != null) {
            callback.onException(exception);
        } else if (code == CODE_SUCCESS) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}

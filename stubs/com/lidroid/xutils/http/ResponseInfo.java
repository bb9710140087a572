/* Stand-in for xUtils (com.lidroid.xutils.http.ResponseInfo): a successful response; result is the body. */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

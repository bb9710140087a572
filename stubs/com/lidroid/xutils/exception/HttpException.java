/* Stand-in for xUtils (com.lidroid.xutils.exception.HttpException): a failed request, from an I/O error or a status the server answered with. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable ex) {
        super(ex);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(exceptionCode + " " + detailMessage);
    }
}

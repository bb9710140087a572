/*
 * Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.ServiceException): a refusal by the storage
 * service. The stand-in store never refuses, so none is ever raised; it is part of the callback's shape.
 */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}

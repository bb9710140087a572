/*
 * Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.ClientException): a failure on the device's
 * side (here: the local copy of the object could not be written).
 */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.model.PutObjectResult): the answer to a
 * stored object: HTTP status 200 and the ETag (the MD5 of the bytes, upper-case hex, as OSS gives it).
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

    private final int statusCode;
    private final String eTag;

    public PutObjectResult(int statusCode, String eTag) {
        this.statusCode = statusCode;
        this.eTag = eTag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getETag() {
        return eTag;
    }
}

/*
 * Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.model.PutObjectResult): the answer to a
 * stored object, with its ETag (the MD5 of the bytes, upper-case hex, as OSS gives it).
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

    private final String eTag;

    public PutObjectResult(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}

/*
 * Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider): what
 * signs the client's requests. The stand-in store asks for no signature.
 */
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}

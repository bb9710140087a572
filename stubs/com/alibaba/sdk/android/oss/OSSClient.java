/*
 * Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.OSSClient): a store on the device. An
 * object goes to <app cache dir>/oss/<bucket>/<object key>; its bytes are written in 64 KiB steps, each
 * reported to the request's progress callback, and the result carries the ETag (MD5 of the bytes). The
 * "asynchronous" call runs on the calling thread and reports to its callback before returning; a write
 * that fails is reported as a ClientException. The endpoint and the credentials are kept but not used.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OSSClient implements OSS {

    private static final int CHUNK = 64 * 1024;

    private final File root;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.root = new File(context.getCacheDir(), "oss");
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        PutObjectResult result;
        try {
            result = store(request);
        } catch (IOException e) {
            if (completedCallback != null) {
                completedCallback.onFailure(request, new ClientException("cannot store " + request.getObjectKey(), e), null);
            }
            return new OSSAsyncTask<PutObjectResult>(null);
        }
        if (completedCallback != null) {
            completedCallback.onSuccess(request, result);
        }
        return new OSSAsyncTask<PutObjectResult>(result);
    }

    private PutObjectResult store(PutObjectRequest request) throws IOException {
        byte[] data = request.getUploadData();
        File target = new File(new File(root, request.getBucketName()), request.getObjectKey());
        target.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(target);
        try {
            int offset = 0;
            do {
                int count = Math.min(CHUNK, data.length - offset);
                out.write(data, offset, count);
                offset += count;
                if (request.getProgressCallback() != null) {
                    request.getProgressCallback().onProgress(request, offset, data.length);
                }
            } while (offset < data.length);
        } finally {
            out.close();
        }
        return new PutObjectResult(md5(data));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

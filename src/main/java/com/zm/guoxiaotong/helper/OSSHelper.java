package com.zm.guoxiaotong.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zm.guoxiaotong.bean.SendImg;
import com.zm.guoxiaotong.utils.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Uploads the pictures of a post to the object store (Aliyun OSS), each as a JPEG under the object
 * key its SendImg names (imageUrl), the key the lists later show behind the image host the server
 * names at login (preference "imgUrl").
 */
public class OSSHelper {

    private static final String BUCKET = "images";

    private final OSS oss;

    public OSSHelper(Context context) {
        String endpoint = PreferenceUtil.readString(context, "imgUrl", "");
        oss = new OSSClient(context, endpoint, new OSSCredentialProvider() {
        });
    }

    /**
     * onProgress gets {index of the picture being sent, percent of it sent}; onSuccess comes once
     * every picture is stored, onFailed at the first that is not.
     */
    public interface UploadListener {
        void onSuccess();

        void onProgress(int[] result);

        void onFailed();
    }

    /** Uploads bitmaps.get(i) under imgList.get(i).getImageUrl(), one after the other. */
    public void uploadImages(List<Bitmap> bitmaps, List<SendImg> imgList, UploadListener listener) {
        upload(bitmaps, imgList, 0, listener);
    }

    private void upload(final List<Bitmap> bitmaps, final List<SendImg> imgList, final int index,
                        final UploadListener listener) {
        if (index >= bitmaps.size() || index >= imgList.size()) {
            listener.onSuccess();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmaps.get(index).compress(Bitmap.CompressFormat.JPEG, 80, out);
        PutObjectRequest request = new PutObjectRequest(BUCKET, imgList.get(index).getImageUrl(), out.toByteArray());
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                int percent = totalSize == 0 ? 100 : (int) (currentSize * 100 / totalSize);
                listener.onProgress(new int[]{index, percent});
            }
        });
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                upload(bitmaps, imgList, index + 1, listener);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                listener.onFailed();
            }
        });
    }
}

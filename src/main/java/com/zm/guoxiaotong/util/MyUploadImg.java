/*
 * Uploads a bitmap to one fixed upload endpoint through xUtils HttpUtils and reads the "url" field
 * of the JSON reply. The image goes in the POST body as a multipart "file" part, and the login
 * name from MyApplication's user bean goes in the "username" query parameter. Each public method
 * compresses the bitmap into an in-memory byte array, sets retries and timeouts, and sends the
 * request asynchronously, so the outcome arrives later through a RequestCallBack. The methods
 * differ in how they report the result. uploadHead and the six-argument uploadPic post a Message
 * to the caller's Handler, with what 32 and the URL on success or what 33 on failure. uploadPic1
 * and the single-argument uploadPic pass the URL to the UpPicImp listener.
 */
package com.zm.guoxiaotong.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class MyUploadImg {
    /**
     * Used as the context for every toast and for looking up the user bean; uploadPic1 also uses
     * it to post its error handling to the UI thread.
     */
    private Activity act;
    /**
     * Receives the uploaded URL in uploadPic1 and the single-argument uploadPic; only the
     * two-argument constructor sets it.
     */
    private UpPicImp upPicImp;

    public interface UpPicImp {
        public void onSetPath(String path);
    }

    public MyUploadImg(Activity act, UpPicImp PicImp) {
        this.act = act;
        this.upPicImp = PicImp;
    }

    /**
     * Leaves upPicImp unset, so an instance built this way fits only the Handler-based methods,
     * uploadHead and the six-argument uploadPic.
     */
    public MyUploadImg(Activity act) {
        this.act = act;
    }

    public void uploadHead(final String filePath, Bitmap bitmap,
                           final Handler handler) {
        // One Message per call, filled in by whichever callback or catch block runs, so each call
        // reports a single outcome to the handler.
        final Message msg = new Message();
        try {
            // Scales to exactly 250 by 250 with filtering, whatever the source shape; a 1000x500
            // bitmap also becomes 250x250.
            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, 250, 250, true);
//上传头像

            HttpUtils postUtil = new HttpUtils();
            // Up to 3 retries, with connect and socket timeouts of 10000 ms each.
            postUtil.configRequestRetryCount(3);
            postUtil.configTimeout(10000);
            //设置请求超时时间
            postUtil.configSoTimeout(10000);
            RequestParams params = new RequestParams("UTF-8");
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // JPEG at quality 100; the whole encoded image is held in memory and copied out twice
            // below, once for the stream and once for its length.
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, os);

            // The login name travels in the URL query and the image bytes in the body.
            params.addQueryStringParameter("username", MyApplication.getUserbean(act).getLoginName());
            params.addBodyParameter("file", new ByteArrayInputStream(os
                    .toByteArray()), os.toByteArray().length, "png");

            // send returns at once; the result is delivered only through the callbacks below,
            // after uploadHead has returned.
            postUtil.send(HttpRequest.HttpMethod.POST,
                    "http://upload.example:8888/csCampus/user/upload.page",
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            android.util.Log.v("upload_head", "开始上传================");
                        }

                        @Override
                        public void onFailure(HttpException error, String message) {
                            android.util.Log.v("upload_head", "onFailure================上传失败");
                            if (filePath != null && filePath.trim().length() > 0
                                    && filePath.contains("Guoxiaotong")) {
                                new File(filePath.replace("file://", "")).delete();
                            }
                            // A network failure is shown as a toast and also sent to the handler
                            // as what 33, with the failure text as obj.
                            msg.what = 33;
                            msg.obj = "连接超时,上传失败!";
                            Toast.makeText(act, "连接超时,上传失败",
                                    Toast.LENGTH_SHORT).show();
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            android.util.Log
                                    .v("upload_head", isUploading + "上传中================"
                                            + current + "/" + total);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            // The body must parse as a JSON object. Any parse exception is thrown
                            // inside the callback, so the try block of uploadHead does not catch
                            // it.
                            JSONObject json = JSON
                                    .parseObject(response.result);
                            String imgPath = json.getString("url");
                            android.util.Log.v("upload_head", "上传成功================" + json
                                    + "**************");
                            // A reply without a url counts as failure: what 33 is sent, but obj
                            // stays null, unlike the onFailure path.
                            if (TextUtils.isEmpty(imgPath)) {
                                Toast.makeText(act,
                                        "连接超时,上传失败",
                                        Toast.LENGTH_SHORT).show();
                                msg.what = 33;
                                handler.sendMessage(msg);
                            } else {
                                Toast.makeText(act, "上传成功", Toast.LENGTH_SHORT)
                                        .show();
                                msg.what = 32;
                                msg.obj = imgPath;
                                handler.sendMessage(msg);
                            }
                            // The local file is removed after either outcome here, by the same
                            // rule as in onFailure.
                            if (filePath != null && filePath.trim().length() > 0
                                    && filePath.contains("Guoxiaotong")) {
                                new File(filePath.replace("file://", "")).delete();
                            }
                        }
                    });
        } catch (Exception e1) {
            // Errors raised while preparing the request, such as scaling, compressing or reading
            // the user bean, end up here and are reported as what 33 without a toast.
            e1.printStackTrace();
            msg.what = 33;
            msg.obj = "连接超时,上传失败!";
            handler.sendMessage(msg);
        }
    }
    /**
     * Reports the URL only to upPicImp and only ever dismisses the dialog; it never shows the
     * dialog itself.
     */
    public void uploadPic1(Bitmap bitmap, final CustomDialog uploadPic) {
        try {
            HttpUtils postUtil = new HttpUtils();
            // 3 retries, a 20000 ms connect timeout and a 10000 ms socket timeout.
            postUtil.configRequestRetryCount(3);
            postUtil.configTimeout(20000);
            //设置请求超时时间
            postUtil.configSoTimeout(10000);
            RequestParams params = new RequestParams("UTF-8");
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // JPEG at quality 30 at the bitmap's own size, giving a much smaller upload than the
            // quality-100 image in uploadHead.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, os);

            params.addQueryStringParameter("username", MyApplication.getUserbean(act).getLoginName());
            params.addBodyParameter("file", new ByteArrayInputStream(os
                    .toByteArray()), os.toByteArray().length, "jpg");


            postUtil.send(HttpRequest.HttpMethod.POST,
                    "http://upload.example:8888/csCampus/user/upload.page",
                    params, new RequestCallBack<String>() {
                        private CustomDialog dialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFailure(HttpException error, String message) {

                            // Any network failure closes the dialog before the failure text is
                            // shown.
                            uploadPic.dismiss();
                            Toast.makeText(act,
                                    "连接超时,上传失败",
                                    Toast.LENGTH_SHORT).show();
                            Toast.makeText(act, "连接超时,上传失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            // Dismissed before the reply is parsed, so the dialog closes whether
                            // or not a url comes back.
                            uploadPic.dismiss();
                            JSONObject json = JSON
                                    .parseObject(response.result);
                            String imgPath = json.getString("url");
                            if (TextUtils.isEmpty(imgPath)) {
                                Toast.makeText(act,
                                        "连接超时,上传失败",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(act, "上传成功",
                                        Toast.LENGTH_SHORT).show();
                                // Only a non-empty url reaches the listener; failures appear only
                                // as toasts.
                                upPicImp.onSetPath(imgPath);
                            }
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
            // The dismissal and toast are posted with runOnUiThread, so they run on the activity's
            // UI thread even when this method was called from another thread.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadPic.dismiss();
                    Toast.makeText(act, "连接超时,上传失败",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Uploads one image of a batch. index is its zero-based position, and imagePaths is used only
     * for its size, to decide when the dialog closes.
     */
    public void uploadPic(final String filePath, Bitmap bitmap,
                          final Handler handler, final CustomDialog uploadPic, final int index, ArrayList<String> imagePaths) {
        // Shows the dialog before compressing so it is visible during the work; onStart checks
        // again before showing it.
        if (!uploadPic.isShowing()) {
            uploadPic.show();
        }
        final Message msg = new Message();
        try {
            HttpUtils postUtil = new HttpUtils();
            postUtil.configRequestRetryCount(3);
            // 20000 ms for both the connect and socket timeouts.
            postUtil.configTimeout(20000);
            //设置请求超时时间
            postUtil.configSoTimeout(20000);
            RequestParams params = new RequestParams("UTF-8");
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, os);
            params.addQueryStringParameter("username", MyApplication.getUserbean(act).getLoginName());
            params.addBodyParameter("file", new ByteArrayInputStream(os
                    .toByteArray()), os.toByteArray().length, "jpg");
            postUtil.send(HttpRequest.HttpMethod.POST,
                    "http://upload.example:8888/csCampus/user/upload.page",
                    params, new RequestCallBack<String>() {
                        private CustomDialog dialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                            if (!uploadPic.isShowing()) {
                                uploadPic.show();
                            }
                        }


                        @Override
                        public void onFailure(HttpException error, String message) {
                            Log.i("upload_pic","#############" + message);
                            Log.i("upload_pic",error.toString());
                            msg.what = 33;
                            // Counting starts at 1 in the text, so index 2 is reported as the
                            // third image.
                            msg.obj = "当前网络状态不佳，第" + (index + 1) + "张图片上传失败，请稍后重试！";
                            handler.sendMessage(msg);
                            // Only the last image's failure closes the dialog; with 3 paths, index
                            // 2 dismisses it, while indexes 0 and 1 leave it open.
                            if (index == imagePaths.size() - 1) {
                                uploadPic.dismiss();
                            }
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            JSONObject json = JSON
                                    .parseObject(response.result);
                            String imgPath = json.getString("url");
                            // An empty url counts as failure and closes the dialog whatever the
                            // index.
                            if (TextUtils.isEmpty(imgPath)) {
                                msg.what = 33;
                                msg.obj = "当前网络状态不佳，第" + (index + 1) + "张图片上传失败，请稍后重试！";
                                handler.sendMessage(msg);
                                uploadPic.dismiss();
                            } else {
                                Toast.makeText(act, "图片上传成功！",
                                        Toast.LENGTH_SHORT).show();
                                msg.what = 32;
                                msg.obj = imgPath;
                                handler.sendMessage(msg);
                                // Same last-index rule as onFailure: the dialog closes only after
                                // the final image succeeds.
                                if (index == imagePaths.size() - 1) {
                                    uploadPic.dismiss();
                                }
                            }
                        }
                    });
        } catch (Exception e1) {
            // A preparation error is reported like a network failure, with the same message and
            // the same last-index dismissal.
            e1.printStackTrace();
            msg.what = 33;
            msg.obj = "当前网络状态不佳，第" + (index + 1) + "张图片上传失败，请稍后重试！";
            handler.sendMessage(msg);
            if (index == imagePaths.size() - 1) {
                uploadPic.dismiss();
            }
        }
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value of 100 has no effect; there is no
     * dialog, network failures show only a toast, and a preparation error is only logged.
     */
    public void uploadPic(Bitmap bitmap) {
        try {
            HttpUtils postUtil = new HttpUtils();
            postUtil.configRequestRetryCount(3);
            postUtil.configTimeout(10000);
            //设置请求超时时间
            postUtil.configSoTimeout(10000);
            RequestParams params = new RequestParams("UTF-8");
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

            params.addQueryStringParameter("username", MyApplication.getUserbean(act).getLoginName());
            params.addBodyParameter("file", new ByteArrayInputStream(os
                    .toByteArray()), os.toByteArray().length, "png");


            postUtil.send(HttpRequest.HttpMethod.POST,
                    "http://upload.example:8888/csCampus/user/upload.page",
                    params, new RequestCallBack<String>() {
                        private Dialog dialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFailure(HttpException error, String message) {

                            Toast.makeText(act, "连接超时,上传失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            JSONObject json = JSON
                                    .parseObject(response.result);
                            String imgPath = json.getString("url");
                            if (TextUtils.isEmpty(imgPath)) {
                                Toast.makeText(act,
                                        "连接超时,上传失败",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(act, "上传成功",
                                        Toast.LENGTH_SHORT).show();

                                // upPicImp must have been set by the two-argument constructor
                                // before this callback runs.
                                upPicImp.onSetPath(imgPath);

                            }
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}

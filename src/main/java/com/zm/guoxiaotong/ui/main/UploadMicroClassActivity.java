/*
 * Lets the user enter a title and description, pick or record a video, and publish it as an
 * upload. Text watchers cap the title at 20 characters and the description at 100. The video
 * dialog leads to onActivityResult, which stores the file path in filePaths and shows a thumbnail.
 * Publishing checks the inputs and the network, then asks the server for an upload auth, an
 * address and a videoId, and starts VODUploadClient. The upload callback drives a progress dialog
 * through the handler and, on success, reports the videoId to the server and closes the screen.
 */
package com.zm.guoxiaotong.ui.main;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.UploadModel;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;
import com.zm.guoxiaotong.utils.UriUtils;
import com.zm.guoxiaotong.utils.Utils;
import com.zm.guoxiaotong.widget.MyDialogActivity;

import retrofit2.Call;
import retrofit2.Response;

public class UploadMicroClassActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and nulled by the unbinder, so they
     * are only usable between those two calls.
     */
    @BindView(R.id.common_tvright)
    TextView tvRight;
    @BindView(R.id.upload_ettitle)
    EditText etTitle;
    @BindView(R.id.upload_etdescript)
    EditText etDescripe;
    @BindView(R.id.upload_ivupload)
    ImageView ivUpload;
    @BindView(R.id.upload_ivupload_success)
    ImageView ivUploadSuccess;
    @BindView(R.id.upload_tvsuccess)
    TextView tvSuccess;
    /**
     * Read from the "homeworkId" intent extra in initViews and sent back to the server in
     * uploadSuccessInfo.
     */
    String homeworkId;
    /**
     * Holds the text that beforeTextChanged was given for the title. afterTextChanged checks the
     * length of the edited text against 20 instead.
     */
    CharSequence sequence;
    /**
     * Written by the description watcher's beforeTextChanged; the 100-character cap works from the
     * edited text, not from this.
     */
    CharSequence sequence_des;
    //视频的地址
    String filePaths;
    //获取上传的凭证
    String uploadAuth;
    //获取上传地址
    String uploadAddress;
    //获取上传凭证时返回的videoId
    String videoId;
    //上传工具类
    VODUploadClient uploader;
    //上传事件回调
    VODUploadCallback callback;
    /**
     * Assigned in showUploadVideoDialog. The handler writes the percentage into it, so it is null
     * until the uploader has reported a start.
     */
    TextView tvProgress;
    int progress;

    /**
     * Created in onUploadStarted. The 100% message, success and failure each dismiss it.
     */
    Dialog dialog_progress;
    /**
     * Stays null when NimApplication has no current user; it is passed as-is in the success
     * report.
     */
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_uploadmicroclass);
        // Binding has to come before initViews, because initViews reads the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initToolBar("上传微课", getResources().getColor(R.color.color_titlebar), 0x70);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("发布");

        // A missing extra leaves homeworkId null, and it is sent that way in the success report.
        homeworkId = getIntent().getStringExtra("homeworkId");
        //获取用户id
        MembersBean membersBean = NimApplication.getInstance().getCurrentUser();
        if (membersBean != null) {
            uid = String.valueOf(membersBean.getId());
        }

        //监听输入框内容
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                sequence = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming removes the characters over 20 just before the cursor (from the end
                // when fewer precede the cursor, as right after setText) and puts the cursor back,
                // capped at 20. Example: typing a 21st character leaves the cursor at 21, so [20,
                // 21) is deleted and the cursor is set to 20.
                int selectionStart = etTitle.getSelectionStart();
                int selectionEnd = etTitle.getSelectionEnd();
                //输入的字数已经超过了20个，所以要裁剪和还原原来光标的位置
                if (s.length() > 20) {
                    MyToast.showToast(UploadMicroClassActivity.this, "您输入的字数已经超过了20个字");
                    int dc = 20;
                    int overflow = s.length() - dc;
                    int deleteEnd = selectionEnd >= overflow ? selectionEnd : s.length();
                    int deleteStart = deleteEnd - overflow;
                    s.delete(deleteStart, deleteEnd);
                    int tempSelection = deleteStart;
                    etTitle.setText(s);
                    if (tempSelection > dc) {
                        etTitle.setSelection(dc);
                    } else {
                        etTitle.setSelection(tempSelection);
                    }
                }
            }
        });

        //监听输入框内容
        etDescripe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                sequence_des = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trim as the title watcher, with 100 in place of 20. Example: pasting 5
                // characters at the end of 98 gives 103 with the cursor at 103, so overflow is 3,
                // [100, 103) is deleted and the cursor is set to 100.
                int selectionStart = etDescripe.getSelectionStart();
                int selectionEnd = etDescripe.getSelectionEnd();
                //输入的字数已经超过了100个，所以要裁剪和还原原来光标的位置
                if (s.length() > 100) {
                    MyToast.showToast(UploadMicroClassActivity.this, "您输入的描述已经超过了100个字");
                    int dc = 100;
                    int overflow = s.length() - dc;
                    int deleteEnd = selectionEnd >= overflow ? selectionEnd : s.length();
                    int deleteStart = deleteEnd - overflow;
                    s.delete(deleteStart, deleteEnd);
                    int tempSelection = deleteStart;
                    // setText runs this watcher again, but the text is now at most 100 long, so
                    // the second pass changes nothing.
                    etDescripe.setText(s);
                    if (tempSelection > dc) {
                        etDescripe.setSelection(dc);
                    } else {
                        etDescripe.setSelection(tempSelection);
                    }
                }
            }
        });

        // Created once per activity. It is only given the callback later, once an auth arrives in
        // getAuthMsgAndUpload.
        uploader = new VODUploadClientImpl(this.getApplicationContext());

        // Built in onCreate on the main thread, so progress posted from the upload callback
        // updates tvProgress and the dialog on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPLOAD_PROGRESS:
                        MyLog.e("wang-MainActivity-progress2:" + msg.obj);
                        tvProgress.setText("上传进度：" + msg.obj + "%");

                        // msg.obj is a Long percentage from integer division, so "100" matches
                        // only when uploadedSize has reached totalSize.
                        if (String.valueOf(msg.obj).equals("100")) {
                            dialog_progress.dismiss();
                            tvRight.setClickable(true);
                            //把path置空
                            filePaths = null;
                        }
                        break;
                }

            }
        };

        // Registered with uploader.init in getAuthMsgAndUpload; none of these methods run before
        // that.
        callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                // 上传成功
                dialog_progress.dismiss();
                tvRight.setClickable(true);
                //上传成功后的处理方法
                uploadSuccessInfo();
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                // 上传失败
                OSSLog.logE("onfailed ------------------ " + info.getFilePath() + " " + code + " " + message);
                dialog_progress.dismiss();
                tvRight.setClickable(true);
                // The message from the upload SDK is shown to the user, and publish becomes
                // clickable again so the user can retry.
                MyToast.showToast(UploadMicroClassActivity.this, message);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // 上传进度
                Message msg = handler.obtainMessage();
                msg.what = UPLOAD_PROGRESS;
                // Integer percentage. Example: 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
                msg.obj = 100 * uploadedSize / totalSize;
                handler.sendMessage(msg);

                // Publish stays disabled while progress arrives; success, failure or the 100%
                // message re-enable it.
                tvRight.setClickable(false);
            }

            @Override
            public void onUploadTokenExpired() {
                // 上传凭证过期
                OSSLog.logE("onExpired ------------- ");
                // Resumes with the auth already stored. No new auth is fetched here.
                if (isVodMode()) {
                    uploader.resumeWithAuth(uploadAuth);
                }
            }

            @Override
            public void onUploadRetry(String code, String message) {
                OSSLog.logE("onUploadRetry ------------- ");
                // 上传重试
            }

            @Override
            public void onUploadRetryResume() {
                OSSLog.logE("onUploadRetryResume ------------- ");
                // 上传重试成功
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                OSSLog.logE("onUploadStarted ------------- ");
                // 上传开始
                if (isVodMode()) {
                    //VOD上传方式
                    tvRight.setClickable(false);
                    // Gives the file the auth and address from the server response, then opens the
                    // progress dialog, which sets tvProgress and dialog_progress for the later
                    // callbacks.
                    uploader.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress);
                    showUploadVideoDialog();
                }
            }

        };
    }

    //上传视频成功后,调用server端方法完成上传
    private void uploadSuccessInfo() {
        // Reports the uid, the homeworkId and the videoId that came with the auth response.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getUploadSuccessMsg(uid, homeworkId, videoId);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // The screen closes only after the server accepts the report; on failure it stays
                // open with a toast.
                UploadMicroClassActivity.this.finish();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(UploadMicroClassActivity.this, message);
            }
        });
    }


    /**
     * Message codes for the handler; its switch acts on UPLOAD_PROGRESS.
     */
    public static final int UPLOAD_SUCCESS = 101;
    public static final int UPLOAD_FAILED = 102;
    public static final int UPLOAD_PROGRESS = 103;
    public static final int UPLOAD_RETRY = 104;
    public static final int UPLOAD_START = 105;
    private Handler handler;

    /**
     * Handles back, add video and publish. The binder routes all three through a debouncing
     * listener.
     */
    @OnClick({R.id.common_llleft, R.id.upload_ivupload, R.id.common_tvright})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_llleft:
                this.finish();
                break;
            case R.id.common_tvright:
                //进行网络状态的判断
                String title = etTitle.getText().toString().trim();
                final String description = etDescripe.getText().toString().trim();
                // When ButtonUtil.isFastClick returns true, this tap does nothing.
                if (ButtonUtil.isFastClick()) {

                } else {
                    //标题不能为空,不能超过20个字符，内容不能超过100个字符
                    if (TextUtils.isEmpty(title)) {
                        MyToast.showToast(this, "标题为必填");
                    } else {
                        if (title.length() > 20) {
                            MyToast.showToast(this, "标题过长");
                        } else {
                            if (description.length() > 100) {
                                MyToast.showToast(this, "描述过长");
                            } else {
                                //标题包含特殊字符
                                if (StringUtil.isContainSpecialSign(title)) {
                                    MyToast.showToast(this, "标题包含非法字符{`^%|\\}");
                                } else if (StringUtil.isContainSpecialSign(description)) {
                                    //描述包含特殊字符
                                    MyToast.showToast(this, "描述包含非法字符{`^%|\\}");
                                } else {
                                    if (TextUtils.isEmpty(filePaths)) {
                                        MyToast.showToast(this, "请添加视频");
                                    } else {
                                        //判断网络情况
                                        int type = NetworkUtil.getNetworkClass(this);
                                        // Type 0 stops here. Types 1, 2 and 3 go through a
                                        // confirmation dialog first, and any other type starts the
                                        // auth request at once.
                                        if (type == 0) {
                                            MyToast.showToast(this, "请确认网络连接");
                                        } else {
                                            if (type == 1 || type == 2 || type == 3) {
                                                ShowNetCustomDialog(title, description);
                                            } else {
                                                getAuthMsgAndUpload(title, description);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                break;
            case R.id.upload_ivupload:
                //添加视频
                initCustomDialog();
                break;
        }
    }

    private void ShowNetCustomDialog(final String title, final String description) {
        // Sized to 70% of the display width and 25% of its height. Example: a 1080x1920 display
        // gives 756x480.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_updateversion);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.25); //高度设置为屏幕的0.25
        p.width = (int) (d.getWidth() * 0.7); //宽度设置为屏幕的0.7
        dialogWindow.setAttributes(p);

        TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_version_tvcontent);
        tvContent.setText("当前网络处于2G/3G/4G,是否继续上传？");

        Button btOk = (Button) dialog.findViewById(R.id.dialog_version_btok);
        btOk.setText("继续上传");
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取上传凭证
                getAuthMsgAndUpload(title, description);
                dialog.dismiss();
            }
        });

        View btCancel = dialog.findViewById(R.id.dialog_version_btcancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    //获取上传所需要的授权
    private void getAuthMsgAndUpload(String title, String description) {
        // Title and description are emoji-encoded for the server. filePaths is the path after the
        // "/sdcard" rewrite.
        Call<UploadModel> call = NimApplication.getInstance().getServerApi().getuploadmsg(EmojiUtil.encoderEmoji(title), EmojiUtil.encoderEmoji(description), filePaths);
        call.enqueue(new MyCallback<UploadModel>() {
            @Override
            public void onSuc(Response<UploadModel> response) {
                // Stores the values the callback reads later: auth and address in onUploadStarted,
                // and videoId in uploadSuccessInfo.
                uploadAuth = response.body().getData().getUploadAuth();
                uploadAddress = response.body().getData().getUploadAddress();
                videoId = response.body().getData().getVideoId();
                Log.e("video", "videoId:" + videoId);
                // init and addFile run only when a non-empty auth came back; start is called
                // either way.
                if (isVodMode()) {
                    uploader.init(callback);
                }

                if (isVodMode()) {
                    uploader.addFile(filePaths, getVodInfo());
                }

                uploader.start();
                // Publish stays disabled until the callback reports success, failure or 100%.
                tvRight.setClickable(false);
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(UploadMicroClassActivity.this, message);
            }
        });
    }

    private VodInfo getVodInfo() {
        VodInfo vodInfo = new VodInfo();
        // VodInfo gets the plain trimmed text, not the emoji-encoded form sent to the server.
        vodInfo.setTitle(etTitle.getText().toString().trim());
        vodInfo.setDesc(etDescripe.getText().toString().trim());
        vodInfo.setIsProcess(true);
        return vodInfo;
    }

    private void initCustomDialog() {
        // A bottom dialog at 90% of the display width. Record and choose start an activity and
        // close the dialog; cancel, or a tap on dialog_upload_view, only closes it.
        final Dialog dialog = new MyDialogActivity(this, R.style.MyDialogStyleBottom1);
        dialog.setContentView(R.layout.dialog_uploadsmallclass);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);//设置位置为屏幕底部

        View btMake = dialog.findViewById(R.id.dialog_upload_btmake);
        btMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //录制视频
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // The recording comes back under request code 1. The size limit is 20 * 1024 *
                // 1024 = 20971520 bytes.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  //设置质量
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);  //设置时长限制10s以内
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) (20 * 1024 * 1024));//限制最大为20M
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });

        View btChoose = dialog.findViewById(R.id.dialog_upload_btlocal);
        btChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从手机中选择一个视频
                Intent intent = new Intent();
                // The chosen video comes back under request code 2.
                intent.setType("video/*");   //访问手机中的视频
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });

        View btCancel = dialog.findViewById(R.id.dialog_upload_btcancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View view = dialog.findViewById(R.id.dialog_upload_view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = null;
        // Request code 1 is the recorder and 2 is the picker. Each branch sets filePaths and the
        // thumbnail from the returned uri.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        resolver = getContentResolver();
                        // Reads the file path from the DATA column of the returned content uri;
                        // only the first row is used.
                        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            filePaths = cursor.getString(0);
                            // The thumbnail needs the real path, so it runs before the rewrite.
                            // Example: "/storage/emulated/0/DCIM/a.mp4" becomes
                            // "/sdcard/DCIM/a.mp4".
                            updateImageView(filePaths);
                            filePaths = filePaths.replace("/storage/emulated/0", "/sdcard");
                            MyLog.e("wang-UploadMicroClassActivity-onActivityResult filePaths:" + filePaths);
                        }
                        // The cursor is closed even when moveToFirst finds no row.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                break;
            case 2:
                if (data != null) {
                    Uri uri = data.getData();
                    MyLog.e("wang-UploadMicroClassActivity-onActivityResult uri.toString():" + uri.toString());
                    boolean isN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
                    String model = Utils.getSystemModel();
                    MyLog.e("wang-UploadMicroClassActivity-onActivityResult isMate8:" + model);
                    MyLog.e("wang-UploadMicroClassActivity-onActivityResult isN:" + isN);
                    // The model check applies only on Android N and later. Everything else goes
                    // through dealPath.
                    if (isN) {
                        //该机型返回的uri路径中含有"root"时,直接由uri路径得到绝对路径
                        if (TextUtils.equals(model, "HUAWEI NXT-AL10")) {
                            filePaths = uri.getPath();
                            if (filePaths != null && filePaths.contains("root")) {
                                // This branch shows the success views without loading a thumbnail
                                // frame.
                                ivUpload.setVisibility(View.GONE);
                                ivUploadSuccess.setVisibility(View.VISIBLE);
                                tvSuccess.setVisibility(View.VISIBLE);

                                MyLog.e("wang-UploadMicroClassActivity-onActivityResult path:" + filePaths);
                                // Example: "/root/storage/emulated/0/x.mp4" becomes
                                // "/sdcard/x.mp4".
                                filePaths = filePaths.replace("/root/storage/emulated/0", "/sdcard");
                            } else {
                                dealPath(uri);
                            }
                        } else {
                            dealPath(uri);
                        }
                    } else {
                        dealPath(uri);
                    }
                }
                break;
        }
    }

    //获取绝对路径
    private void dealPath(Uri uri) {
        // Resolves the uri through UriUtils, then shows the thumbnail from the full path. The
        // prefix is rewritten to "/sdcard" only after that, as in the recording case.
        filePaths = (UriUtils.getPath(UploadMicroClassActivity.this, uri));
        MyLog.e("wang-UploadMicroClassActivity-onActivityResult 1 filePaths:" + filePaths);

        // updateImageView gets the full path, so it runs before the prefix rewrite on the next
        // line.
        updateImageView(filePaths);
        filePaths = filePaths.replace("/storage/emulated/0", "/sdcard");
        MyLog.e("wang-UploadMicroClassActivity-onActivityResult 2 filePaths:" + filePaths);
    }

    private void updateImageView(String filepath) {
        // Swaps the add icon for the success image and text, then shows a frame decoded from the
        // video as the thumbnail.
        ivUpload.setVisibility(View.GONE);
        ivUploadSuccess.setVisibility(View.VISIBLE);
        tvSuccess.setVisibility(View.VISIBLE);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(filepath);
            Bitmap bitmap = media.getFrameAtTime();
            ivUploadSuccess.setImageBitmap(bitmap);
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                MyLog.e("wang-UploadMicroClassActivity-updateImageView release:" + e);
            }
        }
    }

    private void showUploadVideoDialog() {
        // A new dialog is built on each upload start, and it replaces the earlier dialog_progress
        // and tvProgress.
        dialog_progress = new Dialog(this, R.style.MyDialog);
        dialog_progress.setContentView(R.layout.dialog_upload_progress);
        dialog_progress.show();

        Window dialogWindow = dialog_progress.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Sized to 40% of the display width and 20% of its height. Example: a 1080x1920 display
        // gives 432x384.
        p.height = (int) (d.getHeight() * 0.2); //高度设置为屏幕的0.2
        p.width = (int) (d.getWidth() * 0.4); //宽度设置为屏幕的0.4
        dialogWindow.setAttributes(p);

        tvProgress = (TextView) dialog_progress.findViewById(R.id.dialog_upload_tvprogress);

    }

    /**
     * 是否是点播模式，点播鉴权模式的判断
     */
    private boolean isVodMode() {
        // 设定uploadAuth不为null，并且长度大于0为点播模式
        return uploadAuth != null && uploadAuth.length() > 0;
    }
}

/*
 * Lets the user replace a head image in a chain where each step starts the next. onClick opens a
 * one-photo picker, and onActivityResult decodes the chosen file, shows it and hands it to upload,
 * which sends the bitmap through OSSHelper. Only after the upload succeeds does saveHeadImg tell
 * the server the new key and then write it into the local child or member record. The forChild
 * flag, fixed in onCreate, decides which record is read for the preview and which one is sent and
 * updated. A progress dialog stays up from upload until the server answers or a step fails.
 */
package com.zm.guoxiaotong.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.netease.nim.demo.config.preference.Preferences;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.SendImg;
import com.zm.guoxiaotong.helper.OSSHelper;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Changes a head image: extra "tag" "son" the current child's, "teacher" the school user's, none
 * the one the profile header shows (the child's for a parent, else the user's). The picked photo is
 * stored under "file/<account>/<millis>/<name>" and that path is saved as the new head image; the
 * result carries it as "picurl".
 */
public class updateChildAvatarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the picker; onActivityResult ignores results that come back under any other
     * code.
     */
    private static final int REQUEST_PICK = 233;

    private ImageView ivAvatar;
    /**
     * Set once in onCreate and read again in saveHeadImg, so the record previewed and the record
     * changed are the same kind.
     */
    private boolean forChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_avatar);
        NimApplication.getInstance().addActivity(this);
        initToolBar("修改头像", getResources().getColor(R.color.color_titlebar), 112);
        String tag = getIntent().getStringExtra("tag");
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        // Example: tag "son" gives true; no tag with a user of typeId 2 gives true; tag "teacher"
        // gives false whatever the user type, as does no tag with no user.
        forChild = "son".equals(tag) || (tag == null && user != null && user.getTypeId() == 2);
        ivAvatar = (ImageView) findViewById(R.id.avatar_iv);
        String headImg = null;
        if (forChild) {
            ChildBean child = NimApplication.getInstance().getCurrentChild();
            headImg = child == null ? null : child.getHeadImg();
        } else if (user != null) {
            headImg = user.getHeadImg();
        }
        // The stored head image is a relative key, so the base URL saved under "imgUrl" is put in
        // front; when no image was found headImg is null and the text "null" is appended.
        GlideUtil.displayImage(this, PreferenceUtil.readString(this, "imgUrl", "") + headImg, R.drawable.pic_my_default, ivAvatar);
        findViewById(R.id.avatar_btpick).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this activity's own request with a successful result and data goes on; a cancelled
        // picker returns silently.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (photos == null || photos.isEmpty()) {
            return;
        }
        // Only the first path is used, matching setPhotoCount(1).
        String path = photos.get(0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes a quarter of the width and height, one sixteenth of the pixels: a
        // 4000x3000 photo becomes 1000x750, and that smaller bitmap is what gets uploaded.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            MyToast.showToast(this, "图片读取失败");
            return;
        }
        // The preview changes before the upload, so it shows the new picture even if the upload or
        // the save fails later.
        ivAvatar.setImageBitmap(bitmap);
        upload(bitmap, path);
    }

    private void upload(Bitmap bitmap, String path) {
        // Example: account "abc", time 1700000000000 and path "/sdcard/DCIM/x.jpg" give
        // "file/abc/1700000000000/x.jpg"; substring keeps the slash before the file name, and the
        // time makes repeated uploads of one file get different keys.
        final String key = "file/" + Preferences.getUserAccount() + "/" + System.currentTimeMillis() + path.substring(path.lastIndexOf("/"));
        SendImg img = new SendImg();
        // The same key is given as image and thumbnail, so one stored object serves both.
        img.setImageUrl(key);
        img.setImgThumbUrl(key);
        List<Bitmap> bitmaps = Collections.singletonList(bitmap);
        showProgressDialog("正在上传");
        // The two lists are paired by index: the one bitmap goes with the one SendImg that carries
        // its key.
        new OSSHelper(this).uploadImages(bitmaps, Collections.singletonList(img), new OSSHelper.UploadListener() {
            @Override
            public void onSuccess() {
                // The callback is posted to the UI thread because the next steps dismiss the
                // dialog, show toasts and finish the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog stays open here; saveHeadImg or its request
                        // callbacks close it.
                        saveHeadImg(key);
                    }
                });
            }

            @Override
            public void onProgress(int[] result) {
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        MyToast.showToast(updateChildAvatarActivity.this, "图片上传失败");
                    }
                });
            }
        });
    }

    private void saveHeadImg(final String key) {
        final MembersBean user = NimApplication.getInstance().getCurrentUser();
        final ChildBean child = NimApplication.getInstance().getCurrentChild();
        // A child change with no current child cannot be saved; the dialog is closed here because
        // no request follows.
        if (forChild && child == null) {
            dismissProgressDialog();
            MyToast.showToast(this, "未找到当前孩子");
            return;
        }
        // Example: a parent saving child 35 sends studentId "35" and typeId "2"; saving the user's
        // own image sends the current child's id if one is set, else "", with the user's own
        // typeId.
        String studentId = child == null ? "" : String.valueOf(child.getId());
        String typeId = forChild ? "2" : String.valueOf(user.getTypeId());
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getUpdateHeadImg(studentId, String.valueOf(user.getId()), typeId, key);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                dismissProgressDialog();
                // The record changed follows forChild, like the one read in onCreate; the DAO
                // update keeps the stored record in step with the server.
                if (forChild && child != null) {
                    child.setHeadImg(key);
                    NimApplication.getInstance().getDaoSession().getChildBeanDao().update(child);
                } else {
                    user.setHeadImg(key);
                    NimApplication.getInstance().getDaoSession().getMembersBeanDao().update(user);
                }
                // The caller receives the relative key in "picurl", not a full URL.
                setResult(RESULT_OK, new Intent().putExtra("picurl", key));
                finish();
            }

            @Override
            public void onFail(String message) {
                // On failure the local record is left unchanged and the activity stays open, so
                // the user can pick again.
                dismissProgressDialog();
                MyToast.showToast(updateChildAvatarActivity.this, message);
            }
        });
    }
}

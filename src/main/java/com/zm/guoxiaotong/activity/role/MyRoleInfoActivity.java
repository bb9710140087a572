/*
 * Shows one role's avatar, nickname, user name, school and role title, and lets the user edit the
 * nickname and avatar. The edit_info label toggles between 编辑 and 完成: the first tap unlocks the
 * nickname field and avatar, and the second locks them and posts picRole, nickName, roleId, typeId
 * and userRoleId through EditRoleInfoAsync. Tapping the avatar opens a camera/gallery dialog.
 * Gallery picks arrive cropped, while camera shots go through a system crop step when one exists.
 * Each path compresses the bitmap and hands it to MyUploadImg, whose handler message 32 stores the
 * returned path in logo_url. Leaving returns logo_url and the nickname text to the caller with
 * RESULT_OK.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.ImageUtil;
import com.zm.guoxiaotong.util.MyUploadImg;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描	述： “我的角色”里面个人信息页面，显示用户信息；可以修改自己的头像；；
 */
public class MyRoleInfoActivity extends Activity implements View.OnClickListener {
    private TextView name, school, role, edit_info;
    private EditText nickName;
    private ImageView imageIcon;

    private RoleInfoBean roleInfoBean; // 角色基本信息；
    private AlertDialog imageDialog;// 显示相机和相册的dialog;
    private String position;// 表示位置；

    /**
     * Request codes used to tell the three onActivityResult branches apart. The camera intent is
     * started with the literal 0, which must stay equal to TAKE_PHOTO.
     */
    private static final int CROP_PHOTO = 3; // 裁剪头像；
    protected static final int TAKE_PHOTO = 0; // 拿相机；
    protected static final int PICK_PICTURE = 1; // 相册选择；
    /**
     * Output target for the gallery crop. It is deleted before each pick, so a nonzero length
     * afterwards shows that the picker wrote the cropped image here.
     */
    private File sdcardTempFile;// 相片的路径；
    /**
     * Relative server path from the last successful upload. It stays null until message 32
     * arrives, and is sent as picRole and picPath even while null.
     */
    private String logo_url;// 上传后的返回图片路径；
    // 上传的图片的file;
    File file;
    /**
     * mCurrentPhotoFile holds the camera's full-size output and file holds the crop destination.
     * Both must outlive a round trip through another activity, so they are fields rather than
     * locals.
     */
    File mCurrentPhotoFile;
    private MyUploadImg uploadImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrole_info);
        initView();
        // The translucent status and navigation bar flags exist only from API level 19.
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 描	述： 前期的初始化；
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);

        edit_info = (TextView) findViewById(R.id.edit_info);
        edit_info.setOnClickListener(this);

        imageIcon = (ImageView) findViewById(R.id.ImgIcon);
        imageIcon.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so this call must come after it to keep the
        // avatar inert until edit mode is entered.
        imageIcon.setClickable(false);

        nickName = (EditText) findViewById(R.id.nickName);
        nickName.setEnabled(false);

        name = (TextView) findViewById(R.id.name);
        school = (TextView) findViewById(R.id.school);
        role = (TextView) findViewById(R.id.role);

        initData();
    }

    /**
     * 描	述： 初始化显示数据；
     * 特别要主要的是多种角色下 , 默认头像的设置；
     */
    private void initData() {
        sdcardTempFile = MyApplication.getCacheImage();// 获取缓存文件作为裁剪的头像；
        uploadImg = new MyUploadImg(this);
        position = getIntent().getStringExtra("position");
        roleInfoBean = (RoleInfoBean) getIntent().getSerializableExtra("role");

        if (!TextUtils.isEmpty(roleInfoBean.getPicRole())) {
            ImageLoader.getInstance().displayImage("http://campus.example/" + roleInfoBean.getPicRole(), imageIcon);// 使用ImageLoader框架把图片加载进去；
        } else {
            // Role ids 1 to 6 each map to a default drawable. Any other id leaves the image set in
            // the layout.
            switch (roleInfoBean.getRoleId()) {
                case 1:
                    imageIcon.setImageResource(R.drawable.publish_master_choice);
                    break;
                case 2:
                    imageIcon.setImageResource(R.drawable.head_teacher_choice);
                    break;
                case 3:
                    imageIcon.setImageResource(R.drawable.teacher_choice);
                    break;
                case 4:
                    imageIcon.setImageResource(R.drawable.perison_choice);
                    break;
                case 5:
                    imageIcon.setImageResource(R.drawable.family_choice);
                    break;
                case 6:
                    imageIcon.setImageResource(R.drawable.student_choice);
                    break;
            }
        }

        if (!TextUtils.isEmpty(roleInfoBean.getNickName())) {
            nickName.setText(roleInfoBean.getNickName());
        }
        // The displayed user name comes from stored preferences, not from the role bean. A null
        // user or name keeps the layout's text.
        UserBean userBean = PreferenceUtil.readUser(this);
        Log.d("lhq", "dddd" + (userBean != null ? userBean.getUserName() : null));
        if (userBean != null && userBean.getUserName() != null) {
            name.setText(userBean.getUserName());
        }
        school.setText(roleInfoBean.getSchoolName());

        // The same role ids 1 to 6 map to the displayed role titles; any other id leaves the label
        // unchanged.
        switch (roleInfoBean.getRoleId()) {
            case 1:
                role.setText("管理员");
                break;
            case 2:
                role.setText("班主任");
                break;
            case 3:
                role.setText("教师");
                break;
            case 4:
                role.setText("监护人");
                break;
            case 5:
                role.setText("家长");
                break;
            case 6:
                role.setText("学生");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                setIconResult();
                finish();
                break;
            case R.id.ImgIcon:
                ShowImageDialog();
                break;
            case R.id.edit_info:
                // The edit state lives only in the label text. Changing either string here or in
                // the layout changes which branch a tap takes.
                if (edit_info.getText().toString().equals("编辑")) {
                    edit_info.setText("完成");
                    nickName.setEnabled(true);
                    nickName.setFocusable(true);
                    imageIcon.setClickable(true);
                    // 设置可编辑的光标；
                    InputMethodManager inputManager = (InputMethodManager) nickName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(nickName, 0);
                } else {
                    edit_info.setText("编辑");
                    nickName.setEnabled(false);
                    nickName.setFocusable(false);
                    imageIcon.setClickable(false);
                    Map<String, String> map = new HashMap<String, String>();
                    // If no upload succeeded in this visit, logo_url is null and the map carries a
                    // null picRole.
                    map.put("picRole", logo_url);
                    map.put("nickName", nickName.getText().toString());
                    map.put("roleId", roleInfoBean.getRoleId() + "");
                    map.put("typeId", roleInfoBean.getTypeId());
                    map.put("userRoleId", roleInfoBean.getUserRoleId());

                    // The request runs in the background; its outcome is reported only by a toast
                    // in onPostExecute and does not change the result sent back to the caller.
                    new EditRoleInfoAsync().execute(map);
                    Log.d("lhq", map.toString());
                }
                break;
        }
    }

    /**
     * 描	述： 设置返回数据；
     */
    private void setIconResult() {
        // The caller receives the uploaded path and the field's current text whether or not the
        // edit was saved to the server.
        Intent data = new Intent();
        data.putExtra("picPath", logo_url);
        data.putExtra("nickName", nickName.getText().toString());
        if (!TextUtils.isEmpty(position)) {
            data.putExtra("position", position);
        }
        setResult(RESULT_OK, data);
    }

    @Override
    public void onBackPressed() {
        // 结果须在finish之前设置
        setIconResult();
        super.onBackPressed();
    }

    /**
     * 描	述： 显示选择相片和相机的dialog；
     */
    public void ShowImageDialog() {
        // The dialog is built once and reused. A tap while it is showing dismisses it instead of
        // showing it again.
        if (imageDialog == null) {
            imageDialog = new AlertDialog.Builder(MyRoleInfoActivity.this).setItems(new String[]{"相机", "相册"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    switch (arg1) {
                        case 0: // 相机;
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full-size shot to a timestamped file in the
                            // external storage root. That path is kept for the crop step in
                            // onActivityResult.
                            mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory().getPath(), getPhotoFileName());
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                            startActivityForResult(intent, 0);
                            break;
                        case 1: // 相册；
                            Intent intent1 = new Intent(Intent.ACTION_PICK);
                            intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            // These extras ask the gallery picker to crop to a 1:1 square of 480
                            // by 480 pixels and write it to sdcardTempFile. The result branch also
                            // handles pickers that return a content URI instead.
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
                            intent1.putExtra("crop", "true");
                            intent1.putExtra("aspectX", 1);// 裁剪框比例
                            intent1.putExtra("aspectY", 1);
                            intent1.putExtra("outputX", 480);// 输出图片大小
                            intent1.putExtra("outputY", 480);
                            sdcardTempFile.delete();
                            startActivityForResult(intent1, PICK_PICTURE);
                            break;

                        default:
                            break;
                    }
                }
            }).create();
            imageDialog.show();
        } else {
            if (!imageDialog.isShowing()) {
                imageDialog.show();
            } else {
                imageDialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContentResolver resolver = getContentResolver();
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK) {// 相册；
            try {
                // Picks the image source. If the temp file has bytes, the picker wrote the crop
                // there. If it is empty and data carries a URI, that URI is used. If data or its
                // URI is missing, the code falls back to the temp file. Example: a picker ignores
                // EXTRA_OUTPUT, so the file length is 0 and data holds a content URI, which is
                // then read.
                Uri pickedUri = (sdcardTempFile.length() > 0 || data == null || data.getData() == null) ? Uri.fromFile(sdcardTempFile) : data.getData();
                Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(resolver, pickedUri);// 得到bitmap图片
                originalBitmap = ImageUtil.compressImage(originalBitmap);
                // The gallery branch passes the source URI string as the first argument, while
                // both camera branches pass an empty string.
                uploadImg.uploadHead(pickedUri.toString(), originalBitmap, handler);// 上传头像；
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) { // 相机；
            // The crop destination gets a crop_ prefix and a fresh timestamp taken now, so its
            // name can differ from the camera file's name. The file is created ahead so the
            // cropper has a target to write into.
            file = new File(Environment.getExternalStorageDirectory().getPath(), "crop_" + getPhotoFileName());// 存放照相后裁剪的图片
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri cropUri = Uri.fromFile(file);
            // This crop action is not a public framework action. resolveActivity checks that some
            // installed app handles it before it is started.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(mCurrentPhotoFile), "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);// 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 480);// 输出图片大小
            intent.putExtra("outputY", 480);
            intent.putExtra("return-data", false);

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, CROP_PHOTO);
            } else {
                Toast.makeText(this, "系统无裁剪功能", Toast.LENGTH_SHORT).show();
                // With no cropper available, the full camera photo is compressed and uploaded
                // uncropped.
                Bitmap photo = BitmapFactory.decodeFile(mCurrentPhotoFile.getPath());
                try {
                    photo = ImageUtil.compressImage(photo);
                    uploadImg.uploadHead("", photo, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CROP_PHOTO && resultCode == RESULT_OK) {
            Log.d("lhq", "2data数据：" + data);
            // Reads the crop output from the file set in the TAKE_PHOTO branch of this same
            // activity instance; the returned data intent is not used.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

            try {
                bitmap = ImageUtil.compressImage(bitmap);// 压缩质量
                uploadImg.uploadHead("", bitmap, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 描	述： 得到文件名；
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, followed by the date and the time to the second. Two
        // calls within the same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 描	述： 上传图片后的返回处理；
     */
    private Handler handler = new Handler() {
        // Receives the upload outcome from MyUploadImg: 32 carries the uploaded path in obj, and
        // 33 signals failure. Any other code is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32: // 上传图片成功
                    // Updating the bean as well as logo_url keeps picRole in step with the image
                    // now shown.
                    logo_url = msg.obj.toString();
                    roleInfoBean.setPicRole(logo_url);
                    ImageLoader.getInstance().displayImage("http://campus.example/" + logo_url, imageIcon);
                    break;
                case 33:// 上传失败
                    Toast.makeText(MyRoleInfoActivity.this, "上传图像失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };

    /**
     * 描	述：编辑角色的异步任务；
     */
    class EditRoleInfoAsync extends AsyncTask<Map<String, String>, String, String> {
        /**
         * Any exception leaves the result null, and onPostExecute treats null as a failed edit.
         */
        protected String doInBackground(Map<String, String>... params) {
            // 创建HttpPost请求
            String reuslt = null;
            try {
                reuslt = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/user/editRoleInfo.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return reuslt;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's code is compared as the string "0". Only on success is the
                    // returned picRole reloaded. A missing key throws JSONException, which is
                    // caught, and then no toast is shown.
                    if (jsonObject.getString("code").equals("0")) {
                        ImageLoader.getInstance().displayImage("http://campus.example/" + jsonObject.getString("picRole"), imageIcon);// 使用ImageLoader框架把图片加载进去；
                        Toast.makeText(MyRoleInfoActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyRoleInfoActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(MyRoleInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

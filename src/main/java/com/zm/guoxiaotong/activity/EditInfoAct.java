/*
 * Shows and edits the current user's profile: name, birthday, gender, ID number, phone, QQ,
 * WeChat, email and avatar. initView wires the views. It then fills them from a UserBean passed in
 * the launching Intent, or, when none is passed, from a background request whose JSON reply is
 * parsed with Gson. The avatar comes from the camera (then sent to a crop activity) or from the
 * gallery with crop extras. onActivityResult decodes and compresses the bitmap and hands it to
 * MyUploadImg along with the shared handler, which also goes to the gender popup. Confirm runs
 * upData, which validates the ID number and phone, then posts every field; a reply code of "0"
 * closes the screen.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.popup.DropDownSelectPopWindow;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.ImageUtil;
import com.zm.guoxiaotong.util.MyUploadImg;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户信息的编辑界面
 *
 */
public class EditInfoAct extends Activity implements View.OnClickListener {
    private TextView confirm;// 确定
    private EditText name_edt; // 名字
    private TextView birth_edt;// 生日
    private TextView gender_tex; // 性别
    /**
     * Gender code sent to the server: 0 = 女, 1 = 男, 2 = 保密. This matches both setInformation and
     * the index order of the popup list built in onClick. It stays 0 until one of those sets it.
     */
    private int gender;//保存性别的参数
    private EditText  mailbox_edt;// 邮箱
    /**
     * Root layout used as the anchor view when the gender popup is shown.
     */
    private LinearLayout page; // 帮助变量
    private Bundle bundle;
    private DropDownSelectPopWindow dropDownSelectPopWindow;
    private static final int GENDER_PICKER_KEY = 0;
    /**
     * Rebuilt on every gender click, so the popup always receives the same three options in the
     * same order.
     */
    private List<String> temp;// 静态数据
    private MyUploadImg uploadImg;
    private ImageView user_img;// 选择头像上传图片
    /**
     * Shared cache file from MyApplication: the gallery intent is asked to write its crop there,
     * and the PICK_PICTURE branch reads it back.
     */
    private File sdcardTempFile;
    private EditText phone_edit;//电话
    private EditText qq_edt;//QQ号码
    private EditText weChat_edt;//微信
    private EditText ssid_edit;//输入身份证
    /**
     * Birthday as picked, in y-M-d form without zero padding; upData reads the TextView rather
     * than this field.
     */
    private String date;//保存生日
    /**
     * Path returned by the avatar upload; sent as picPath, then joined to the server address to
     * display the new avatar.
     */
    private String logo_url;//头像地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_info);
        initView();
    }

    private void initView() {
        page = (LinearLayout) findViewById(R.id.page);
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        name_edt = (EditText) findViewById(R.id.Name_edt);
        birth_edt = (TextView) findViewById(R.id.birth_edt);
        gender_tex = (TextView) findViewById(R.id.Gender_tex);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        qq_edt = (EditText) findViewById(R.id.qq_edt);
        weChat_edt = (EditText) findViewById(R.id.WeChat_edt);
        mailbox_edt = (EditText) findViewById(R.id.Mailbox_edt);
        findViewById(R.id.back).setOnClickListener(this);
        gender_tex.setOnClickListener(this);
        ssid_edit = (EditText) findViewById(R.id.ssid_edit);
        sdcardTempFile = MyApplication.getCacheImage();
        user_img = (ImageView) findViewById(R.id.user_img);
        uploadImg = new MyUploadImg(this);
        user_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowImageDialog();
            }
        });
        birth_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on 1 January 2016 (month 0 is January), not on the
                // currently shown birthday.
                DatePickerDialog dialog = new DatePickerDialog(EditInfoAct.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence +1. Example: picking 5 March 2016 gives
                        // year 2016, monthOfYear 2, dayOfMonth 5, which becomes "2016-3-5".
                        date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        birth_edt.setText(date);
                    }
                }, 2016, 0, 1);
                dialog.show();
            }
        });
        // A UserBean passed by the caller avoids a network round trip; without one, initData
        // fetches the profile from the server.
        UserBean userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        if(userBean != null){
            setInformation(userBean);
        }else {
            initData();
        }
    }
    private AlertDialog imageDialog;
    /**
     * The dialog is built once and reused. Each call shows it if hidden and dismisses it if
     * already showing, so the method acts as a toggle.
     */
    public void ShowImageDialog() {
        if (imageDialog == null) {
            imageDialog = new AlertDialog.Builder(this)
                    .setItems(new String[]{ "相机", "相册"},
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    switch (arg1) {
                                        case 0: // 拍照
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            // The camera writes the full-size photo to a
                                            // timestamped file in external storage. The field
                                            // keeps that file so the TAKE_PHOTO result can hand it
                                            // to the crop step.
                                            mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory().getPath(), getPhotoFileName());// 用当前时间给取得的图片命名
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                                            startActivityForResult(intent, TAKE_PHOTO);
                                            break;

                                        case 1: // 相册
                                            Intent getAlbum = new Intent(Intent.ACTION_PICK);
                                            getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                            // These extras ask the picker for a 1:1, 480x480 crop
                                            // written to sdcardTempFile, which the PICK_PICTURE
                                            // branch then decodes.
                                            getAlbum.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
                                            getAlbum.putExtra("crop", "true");
                                            getAlbum.putExtra("aspectX", 1);// 裁剪框比例
                                            getAlbum.putExtra("aspectY", 1);
                                            getAlbum.putExtra("outputX", 480);// 输出图片大小
                                            getAlbum.putExtra("outputY", 480);
                                            startActivityForResult(getAlbum, PICK_PICTURE);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).create();
            imageDialog.show();
        } else if (!imageDialog.isShowing()) {
            imageDialog.show();
        } else if (imageDialog.isShowing()) {
            imageDialog.dismiss();
        }
    }

    private File mCurrentPhotoFile;

    private String getPhotoFileName() { // 用时间给拍摄的图片命名
        Date date = new Date(System.currentTimeMillis());
        // 'IMG' is a quoted literal. A photo taken at 14:30:05 on 5 March 2016 gives
        // "IMG_20160305_143005.jpg"; two photos taken in the same second share a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Gender_tex://性别选择
                temp = new ArrayList<String>();
                temp.add("女");
                temp.add("男");
                temp.add("保密");
                // The popup receives the list, key 0 and the handler. The handler's case 11 maps
                // arg2 values 0, 1 and 2 onto this list's order.
                dropDownSelectPopWindow = new DropDownSelectPopWindow(EditInfoAct.this,temp, GENDER_PICKER_KEY,handler);
                dropDownSelectPopWindow.showPopupWindow(page);

                break;
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                upData();
                break;
            default:
                break;
        }
    }

    /**
     * The three request codes tell onActivityResult which step finished, so they must stay
     * distinct.
     */
    private static final int CROP_PHOTO = 1;
    protected static final int TAKE_PHOTO = 0;
    protected static final int PICK_PICTURE = 2;
    /**
     * Crop target created after a camera shot. The CROP_PHOTO branch reads it and checks it is
     * non-null, so a crop result without a prior camera step is ignored.
     */
    private File file;
    private Uri cropUri;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContentResolver resolver = getContentResolver();
        // -1 is Activity.RESULT_OK, so cancelled or failed results match none of the branches and
        // nothing happens. Exceptions here are only printed; the user sees no message.
        if (requestCode == PICK_PICTURE && resultCode == -1) {
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, Uri.fromFile(sdcardTempFile));
                bm = ImageUtil.compressImage(bm);
                // The gallery upload passes the temp file's URI string, while the camera paths
                // pass an empty string.
                uploadImg.uploadHead(Uri.fromFile(sdcardTempFile).toString(), bm, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestCode == TAKE_PHOTO && resultCode == -1){
            // An empty file is created up front so the crop activity has a concrete output Uri to
            // write into.
            file = new File(Environment.getExternalStorageDirectory().getPath(), "crop_" + getPhotoFileName());// 用当前时间给取得的图片命名
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            cropUri = Uri.fromFile(file);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(mCurrentPhotoFile), "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);// 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 480);// 输出图片大小
            intent.putExtra("outputY", 480);
            intent.putExtra("return-data", false);
            // If no installed app handles the crop action, the photo is uploaded uncropped. It
            // uses the intent's "data" thumbnail when present, otherwise it decodes the full
            // camera file.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, CROP_PHOTO);// 启动裁剪程序
            } else {
                Toast.makeText(this, "系统无裁剪功能", Toast.LENGTH_SHORT).show();
                Bitmap bitmap = (data != null && data.getExtras() != null) ? (Bitmap) data.getExtras().get("data") : BitmapFactory.decodeFile(mCurrentPhotoFile.getPath());
                try {
                    Bitmap scaleBitmap = ImageUtil.compressImage(bitmap);
                    uploadImg.uploadHead("", scaleBitmap, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(requestCode == CROP_PHOTO && resultCode == -1 && file != null){
            Log.d("lhq", "2data数据："+data);
            // Because return-data was false, the cropped image is read from the file rather than
            // from the result intent.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            try {
                Bitmap bm = ImageUtil.compressImage(bitmap);
                uploadImg.uploadHead("", bm, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*性别选择与头像的上传*/
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    bundle = msg.getData();
                    // arg2 carries the chosen index and obj the displayed text; any other arg2
                    // leaves both the label and the gender unchanged.
                    switch (msg.arg2){
                        case 0:
                            gender_tex.setText(msg.obj.toString());
                            gender = 0;
                            break;
                        case 1:
                            gender_tex.setText(msg.obj.toString());
                            gender = 1;
                            break;
                        case 2:
                            gender_tex.setText(msg.obj.toString());
                            gender = 2;
                            break;
                    }
                    break;
                case 32:
                    // obj holds the path returned after upload. It is kept for display after
                    // success, then posted with userId to the edit endpoint.
                    logo_url = msg.obj.toString();
                    /*请求网络，设置图片的地址*/
                    Map<String, String> pair = new HashMap<String, String>();
                    pair.put("userId", Constants.Cache.USER_ID);
                    pair.put("picPath", logo_url);
                    new EditImageinfoAsync().execute(pair);
                    break;
            }
        }
    };
    /*使用请求网络*/
    private void upData() {
        // Validation order: an empty ID number is sent as ""; a non-empty invalid one shows a
        // toast and aborts. An empty phone is allowed, but a non-empty invalid phone shows a toast
        // and sends nothing.
        Map<String, String> pair = new HashMap<String, String>();
        String ssid = ssid_edit.getText().toString().trim();
        if (StringUtils.isEmpty(ssid)){
            pair.put("ssid","");
        }else {
            if (!StringUtils.checkSsid(ssid)) {
                Toast.makeText(this, "请填写正确的身份证号码！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                pair.put("ssid", ssid);
            }
        }
        String phone = phone_edit.getText().toString();//保存电话号码
        if (!TextUtils.isEmpty(phone) && !StringUtils.isPhone(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }else {
            pair.put("userId", Constants.Cache.USER_ID);
            pair.put("userName", name_edt.getText().toString());
            // Gender is sent as the string "0", "1" or "2".
            pair.put("gender", gender + "");
            // The placeholder text that setInformation shows for a missing birthday is mapped back
            // to "", so it is never saved as a date.
            pair.put("birthday", "请设置生日".equals(birth_edt.getText().toString()) ? "" : birth_edt.getText().toString());
            pair.put("phone", phone_edit.getText().toString());
            pair.put("qq", qq_edt.getText().toString());
            pair.put("wechat", weChat_edt.getText().toString());
            pair.put("email", mailbox_edt.getText().toString());
            new EditinfoAsync().execute(pair);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /*
    *从服务器获取用户信息。
    * */
    private void initData() {
        Map<String, String> pair = new HashMap<String, String>();
        pair.put("userId", Constants.Cache.USER_ID);
        new UserInfoAsync().execute(pair);

    }

    class UserInfoAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/user/userinfo.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. Views are filled only when the reply's code is "0"; a
            // malformed reply is printed and the fields stay empty.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("code").equals("0")){
                        Gson gson = new Gson();
                        UserBean userBean = gson.fromJson(jsonObject.getString("userBean"),new TypeToken<UserBean>(){}.getType());
                        setInformation(userBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared by both startup paths. getGender() must be non-null here; any value other than "1" or
     * "0" shows 保密 and sets gender to 2.
     */
    private void setInformation(UserBean userBean) {
        name_edt.setText(userBean.getUserName());
        // An empty or null birthday shows the placeholder that upData later turns back into "".
        if (TextUtils.isEmpty(userBean.getBirthday())){
            birth_edt.setText("请设置生日");
        }else {
            birth_edt.setText(userBean.getBirthday());
        }
        if(userBean.getGender().equals("1")){
            gender_tex.setText("男");
            gender = 1;
        }else if(userBean.getGender().equals("0")){
            gender_tex.setText("女");
            gender = 0;
        }else {
            gender_tex.setText("保密");
            gender = 2;
        }
        ssid_edit.setText(userBean.getSsid());
        ImageLoaderUtil.getInstance();
        ImageLoaderUtil.loadRoundImg(userBean.getPicPath(),user_img,150);
        phone_edit.setText(userBean.getPhone());
        qq_edt.setText(userBean.getQq());
        weChat_edt.setText(userBean.getWeChat());
        mailbox_edt.setText(userBean.getEmail());
    }

    /*修改用户信息协议*/
    class EditinfoAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/user/editInfo.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("bian", "res"+res);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // The server's msg is toasted whether or not the save succeeded, and only code "0"
            // closes the screen. A reply that cannot be parsed shows a retry toast, and a null
            // reply shows a network toast.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if(jsonObject.getString("code").equals("0")){
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /*上传图片*/
    class EditImageinfoAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/user/editInfo.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        // On success the relative logo_url is joined to the server base address
                        // and loaded by ImageLoader into the avatar view.
                        ImageLoader.getInstance().displayImage("http://campus.example/" + logo_url, user_img);
                        Toast.makeText(EditInfoAct.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EditInfoAct.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(EditInfoAct.this, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

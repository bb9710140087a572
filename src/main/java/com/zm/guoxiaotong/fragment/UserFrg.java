/*
 * Shows the signed-in user's profile page: avatar, user name, gold, silver and copper counts for
 * one role, and links to other screens. Each time the view is built or resumed, cached user info
 * is shown first, then refreshed by UserInfoAsync, whose reply goes through parseResult. A current
 * role is picked and currency counts are requested through LoadDataTask, which is given the shared
 * handler. Tapping the avatar opens a camera or gallery dialog; onActivityResult crops or decodes
 * the picture, compresses it and hands it to MyUploadImg with the same handler, whose case 32 then
 * saves the new path through EditinfoAsync.
 */
package com.zm.guoxiaotong.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.GoldActivity1;
import com.zm.guoxiaotong.activity.InformationAct;
import com.zm.guoxiaotong.activity.MyDraftsActivity;
import com.zm.guoxiaotong.activity.SettingAct;
import com.zm.guoxiaotong.activity.UserAddressBookAct;
import com.zm.guoxiaotong.activity.role.RoleManageAct;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.custorm.animation.CustormSignAnimation;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.fragmentAct.UserCollectFragAct;
import com.zm.guoxiaotong.fragmentAct.UserDynamicFragAct;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageUtil;
import com.zm.guoxiaotong.util.MyUploadImg;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.ToastUtil;
import com.zm.guoxiaotong.widget.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户
 */
public class UserFrg extends Fragment implements View.OnClickListener {
    /**
     * Request codes for onActivityResult: TAKE_PHOTO 0, CROP_PHOTO 1 and PICK_PICTURE 2 are
     * distinct, so each result reaches its own branch.
     */
    protected static final int TAKE_PHOTO = 0;
    protected static final int PICK_PICTURE = 2;
    private static final int CROP_PHOTO = 1;
    private static final int GET_GOLD_REQUEST_CODE = 0;
    private View view;
    private TextView userName;
    private RoundImageView ImgIcon;
    private AlertDialog imageDialog;
    /**
     * Target file for the gallery picker's cropped output; onActivityResult reads the picture back
     * from this file, not from the result intent.
     */
    private File sdcardTempFile;
    private TextView gold_count;
    private TextView silver_count;
    private TextView copper_count;
    private Bundle bundle;
    /**
     * Last response text taken from a handler message bundle under the key "resultRequest".
     */
    private String resultRequest;
    /**
     * Role whose currency counts are loaded and which is passed as an extra to the gold, collect
     * and dynamic screens; it is set by getCurrentRole and stays null while no role is known.
     */
    private RoleInfoBean currentRoleBean;
    private LinearLayout ll_gold, ll_silver, ll_copper;
    private TextView sign_score;
    /**
     * Relative path of the uploaded avatar; set in handler case 32 and read again in
     * EditinfoAsync.onPostExecute, so it must not change before that task finishes.
     */
    private String logo_url;
    private MyUploadImg uploadImg;
    private TextView signin;
    private LoadDataTask loadCurrentRewardData_task;
    private LoadDataTask loadSinginData_task;
    private String url_singIn;
    private String url_currentReward;
    private boolean isSinged = false;
    private TextView txtNumber_reward_user;
    private CustormSignAnimation custormSignAnimation;
    private boolean isSinginSuccessed = false;
    /**
     * Camera output file, set when "相机" is chosen and decoded or cropped when the TAKE_PHOTO
     * result arrives.
     */
    private File mCurrentPhotoFile;
    /**
     * Crop output file, created in the TAKE_PHOTO branch and decoded in the CROP_PHOTO branch.
     */
    private File file;
    private Uri cropUri;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread creating the
     * fragment, normally the main thread; that is why its cases can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj carries the uploaded path relative to the image host; the avatar is shown at
                // once, then userId and picPath are posted so the server records the new picture.
                case 32:
                    logo_url = msg.obj.toString();
                    ImageLoader.getInstance().displayImage("http://campus-app.example/" + logo_url,
                            ImgIcon);
                    Map<String, String> pair = new HashMap<String, String>();
                    pair.put("userId", Constants.Cache.USER_ID);
                    pair.put("picPath", logo_url);
                    new EditinfoAsync().execute(pair);
                    break;
                // Acts only when arg1 is 0. A reply with code "0" carries the three counts as
                // doubles, so a count of 12 is shown as "12.0"; other codes are ignored and
                // malformed JSON is only logged.
                case 21:
                    switch (msg.arg1) {
                        case 0:

                            bundle = msg.getData();
                            resultRequest = bundle.getString("resultRequest");
                            try {
                                JSONObject obj = new JSONObject(resultRequest);
                                if (obj.getString("code").equals("0")) {
                                    gold_count.setText(obj.getDouble("gold") + "");
                                    silver_count.setText(obj.getDouble("silver") + "");
                                    copper_count.setText(obj.getDouble("copper") + "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                // Clears isSinged and toasts the raw reply; the null check on getActivity covers a
                // message that arrives after the fragment was detached.
                case 22:
                    bundle = msg.getData();
                    resultRequest = bundle.getString("resultRequest");
                    isSinged = false;
                    if (resultRequest != null && getActivity() != null)
                        ToastUtil.showSingleToast(getActivity(), resultRequest);

                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so returning to this page reuses it and initViews
        // runs only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_frg, container, false);
            initViews(view);
        }
        // A reused view can still be attached to its old container; detaching it first avoids the
        // IllegalStateException thrown when a child that already has a parent is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initViews(View view) {
        ImgIcon = (RoundImageView) view.findViewById(R.id.ImgIcon);
        userName = (TextView) view.findViewById(R.id.userName);
        txtNumber_reward_user = (TextView) view.findViewById(R.id.txtNumber_reward_user);

        ImgIcon.setOnClickListener(this);
        view.findViewById(R.id.BtnSetting).setOnClickListener(this);
        view.findViewById(R.id.LLInformation).setOnClickListener(this);
        view.findViewById(R.id.LLRole).setOnClickListener(this);
        view.findViewById(R.id.LLContacts).setOnClickListener(this);
        view.findViewById(R.id.LLCollect).setOnClickListener(this);
        view.findViewById(R.id.LLDynamic).setOnClickListener(this);
        view.findViewById(R.id.LLDrafts).setOnClickListener(this);

        gold_count = (TextView) view.findViewById(R.id.gold_count);
        silver_count = (TextView) view.findViewById(R.id.silver_count);
        copper_count = (TextView) view.findViewById(R.id.copper_count);
        ll_gold = (LinearLayout) view.findViewById(R.id.ll_gold);
        ll_silver = (LinearLayout) view.findViewById(R.id.ll_silver);
        ll_copper = (LinearLayout) view.findViewById(R.id.ll_copper);
        ll_gold.setOnClickListener(this);
        ll_silver.setOnClickListener(this);
        ll_copper.setOnClickListener(this);

        // Runs last because initData uses ImgIcon and the count views assigned above.
        initData();

    }

    private void initData() {
        sdcardTempFile = MyApplication.getCacheImage();
        uploadImg = new MyUploadImg(getActivity());

        ImgIcon.setBorderThickness(15);
        ImgIcon.setBorderInsideColor(Color.rgb(0xE8, 0x5E, 0x5F));

        // Both loads run here and again in onResume, so the first display sends each request
        // twice.
        loadUserInfo();
        loadGold();

    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // The cache key is "userInfo" followed by the user id; a cached reply is parsed and shown
        // before the network answer arrives.
        String userinfo_cache = PreferenceUtil.readString(getActivity(), "userInfo" + Constants.Cache.USER_ID);

        if (!TextUtils.isEmpty(userinfo_cache)) {
            parseResult(userinfo_cache);
        }

        Map<String, String> pair = new HashMap<String, String>();
        pair.put("userId", Constants.Cache.USER_ID);
        // The fresh reply is parsed in onPostExecute and overwrites whatever the cache showed.
        new UserInfoAsync().execute(pair);
    }

    /**
     * 获取当前角色信息
     */
    private void getCurrentRole() {
        // Uses the host activity's selected role unless it is the "全部角色" entry, which is not a
        // single role; otherwise falls back to the first cached role. If neither exists,
        // currentRoleBean keeps its previous value, possibly null. The host must be a
        // NavigationFragAct, or the cast throws.
        if (((NavigationFragAct) getActivity()).currentRoleBean != null && !((NavigationFragAct) getActivity()).currentRoleBean.getRoleName().equals("全部角色")) {
            currentRoleBean = ((NavigationFragAct) getActivity()).currentRoleBean;
        } else {
            if (Constants.Cache.ROLES_INFO != null && Constants.Cache.ROLES_INFO.size() > 0) {
                currentRoleBean = Constants.Cache.ROLES_INFO.get(0);
            }
        }

    }


    /**
     * 为悬赏区做初始化数据
     */
    private void loadCurrentRewardData() {
        // With no cached roles nothing is requested; otherwise the first role's id is used with
        // type "point".
        if (Constants.Cache.ROLES_INFO.size() == 0) {

        } else {

            url_currentReward = "http://lbs.campus-app.example:8888/csCampus/task/doTask.page?userRoleId=" + Constants.Cache.ROLES_INFO.get(0).getUserRoleId() + "&type=" + "point";
            loadCurrentRewardData_task = new LoadDataTask(url_currentReward, null, handler, 2);
            loadCurrentRewardData_task.execute();

        }
    }

    /**
     * 获取当前用户角色的各种货币数量
     */
    private void loadGold() {
        // Expects ROLES_INFO to be non-null. When it is empty no request is made and the counts
        // keep their old text.
        if (Constants.Cache.ROLES_INFO.size() == 0) {

        } else {

            // Falls back to the first cached role when none has been chosen yet, as on the first
            // onCreateView, which runs before getCurrentRole.
            RoleInfoBean role = currentRoleBean != null ? currentRoleBean : Constants.Cache.ROLES_INFO.get(0);
            url_currentReward = "http://lbs.campus-app.example:8888/csCampus/task/doTask.page?userRoleId=" + role.getUserRoleId() + "&type=" + "point";
            // Same "point" request as loadCurrentRewardData; the final argument 0 is passed
            // through to LoadDataTask with the shared handler.
            loadCurrentRewardData_task = new LoadDataTask(url_currentReward, null, handler, 0);
            loadCurrentRewardData_task.execute();

        }
    }

    /**
     * 加载签到的数据
     */
    private void loadSingInData() {
        // Uses the first cached role rather than currentRoleBean; with no roles the user is told
        // sign-in failed and nothing is sent.
        if (Constants.Cache.ROLES_INFO.size() == 0) {
            Toast.makeText(getActivity(), "网络原因无法获取当前用户角色信息,签到失败", Toast.LENGTH_SHORT).show();
        } else {

            // The sign-in request adds the role's schoolId to the userRoleId and type "sign"
            // parameters.
            url_singIn = "http://lbs.campus-app.example:8888/csCampus/task/doTask.page?userRoleId=" + Constants.Cache.ROLES_INFO.get(0).getUserRoleId() + "&type=" + "sign" + "&schoolId=" + Constants.Cache.ROLES_INFO.get(0).getSchoolId();
            Log.d("user_debug", Constants.Cache.ROLES_INFO.get(0).getSchoolId() + "");
            loadSinginData_task = new LoadDataTask(url_singIn, null, handler, 3);
            loadSinginData_task.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getCurrentRole runs before loadGold, so the counts match any role the activity selected
        // while this page was away.
        loadUserInfo();
        getCurrentRole();
        loadGold();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The framework can call this before onCreateView, when view is still null, so the load
        // waits until the layout exists.
        if (isVisibleToUser && view != null) {
            loadGold(); // the roles may have loaded after onResume
        }
    }

    @Override
    public void onClick(View v) {
        // Refreshed on every click so the role extras below carry the latest selection; it may
        // still be null if no role is cached.
        getCurrentRole(); // the roles may have loaded after onResume
        switch (v.getId()) {
            /**
             * 加载头像
             */
            case R.id.ImgIcon:
                ShowImageDialog();

                break;

            /**
             * 通讯录
             */
            case R.id.LLContacts:
                Intent intent = new Intent(getActivity(), UserAddressBookAct.class);
                startActivity(intent);
                break;

            /**
             * 进入设置界面
             */

            case R.id.BtnSetting:
                AnimUtils.shakeAnim(v);
                startActivity(new Intent(getActivity(), SettingAct.class));
                break;

            /**
             * 跳转到金币界面
             */
            case R.id.ll_gold:
                // GoldActivity1 receives tag "1" and the current role.
                startActivity(new Intent(getActivity(), GoldActivity1.class).putExtra("tag", "1").putExtra("currentRoleBean", currentRoleBean));
                break;

            case R.id.LLInformation: // 资讯
                startActivity(new Intent(getActivity(), InformationAct.class));
                break;

            case R.id.LLRole: // 角色管理
                startActivity(new Intent(getActivity(), RoleManageAct.class));
                break;
            /**
             * 草稿箱
             */
            case R.id.LLDrafts:
                startActivity(new Intent(getActivity(), MyDraftsActivity.class));
                break;

            /**
             * 收藏
             */
            case R.id.LLCollect:
                Intent intent_collect = new Intent(getActivity(), UserCollectFragAct.class);
                intent_collect.putExtra("currentRoleBean", this.currentRoleBean);
                startActivity(intent_collect);
                break;

            /**
             * 动态
             */

            case R.id.LLDynamic:
                startActivity(new Intent(getActivity(), UserDynamicFragAct.class).putExtra("currentRoleBean", this.currentRoleBean));
                break;
        }
    }

    /**
     * The dialog is built once and reused; tapping the avatar while it is showing dismisses it
     * instead.
     */
    public void ShowImageDialog() {
        if (imageDialog == null) {
            imageDialog = new AlertDialog.Builder(getActivity())
                    .setItems(new String[]{"相机", "相册"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {

                                case 0://相机
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The file lives in the external storage root under a
                                    // time-stamped name and is kept in a field, because with
                                    // EXTRA_OUTPUT set the camera writes there and the path is
                                    // needed again in onActivityResult.
                                    mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory().getPath(), getPhotoFileName());
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                                    startActivityForResult(intent, TAKE_PHOTO);
                                    break;
                                case 1:// 相册
                                    Intent intent1 = new Intent(Intent.ACTION_PICK);
                                    intent1.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");
                                    // The picker is asked to crop a 1:1 square, scale it to 480 by
                                    // 480 and write it to sdcardTempFile.
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(sdcardTempFile));
                                    intent1.putExtra("crop", "true");
                                    intent1.putExtra("aspectX", 1);
                                    intent1.putExtra("aspectY", 1);
                                    intent1.putExtra("outputX", 480);
                                    intent1.putExtra("outputY", 480);
                                    startActivityForResult(intent1, PICK_PICTURE);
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

    /**
     * Builds "IMG_" followed by the date and the time to the second, plus ".jpg"; two calls within
     * the same second return the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Assumes the fragment is still attached, since getActivity is used without a null check.
        ContentResolver resolver = getActivity().getContentResolver();

        Intent intent;
        // Results other than RESULT_OK match no branch, so a cancelled camera, picker or crop does
        // nothing.
        if (requestCode == PICK_PICTURE && resultCode == Activity.RESULT_OK) {
            try {
                // Reads the cropped picture back from sdcardTempFile, compresses it and uploads it
                // with the file URI as its name; any failure is only logged.
                Bitmap bm = MediaStore.Images.Media.getBitmap(resolver,
                        Uri.fromFile(sdcardTempFile));
                bm = ImageUtil.compressImage(bm);// 压缩图片
                uploadImg.uploadHead(Uri.fromFile(sdcardTempFile).toString(), bm, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // Gets a new "crop_" time-stamped name and creates the empty file up front so the crop
            // activity has a target; a failed creation is only logged.
            file = new File(Environment.getExternalStorageDirectory().getPath(), "crop_" + getPhotoFileName());
            if (!file.exists()) {
                try {
                    boolean newFile = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cropUri = Uri.fromFile(file);
            // Asks for a 1:1 crop scaled to 480 by 480, written to cropUri instead of returned as
            // data.
            intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(mCurrentPhotoFile), "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
            intent.putExtra("return-data", false);
            // resolveActivity is null when no installed app handles the crop action; then the
            // uncropped photo is decoded, compressed and uploaded directly with an empty name.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(intent, CROP_PHOTO);
            } else {
                Toast.makeText(getContext(), "系统无裁剪功能", Toast.LENGTH_SHORT).show();
                Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoFile.getPath());
                Bitmap scaleBitmap = null;
                try {
                    scaleBitmap = ImageUtil.compressImage(bitmap);
                    uploadImg.uploadHead("", scaleBitmap, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CROP_PHOTO && resultCode == Activity.RESULT_OK) {
            Log.d("user_debug", "2data数据：" + data);
            // Decodes the crop output from the file set in the TAKE_PHOTO branch, then compresses
            // and uploads it like the other paths.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            Bitmap scaleBitmap = null;
            try {
                scaleBitmap = ImageUtil.compressImage(bitmap);
                uploadImg.uploadHead("", scaleBitmap, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    //解析服务器上返回数据
    private void parseResult(String result) {
        // Expects JSON with code "0" and a userBean object; it updates the avatar, the picPath of
        // the application's user bean and the user name. Any exception, including one from a
        // missing activity, is only logged.
        try {
            final JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("code").equals("0")) {
                final UserBean userBean = new Gson().fromJson(jsonObject.
                        getString("userBean"), new TypeToken<UserBean>() {
                }.getType());
                ImageLoader.getInstance().displayImage("http://campus-app.example/"
                        + userBean.getPicPath(), ImgIcon);
                MyApplication.getUserbean(getActivity()).
                        setPicPath(userBean.getPicPath());
                // Called from onPostExecute or onCreateView, both on the main thread, where
                // runOnUiThread runs the update at once.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        userName.setText(userBean.getUserName());
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the userId and picPath map to the edit-info endpoint in the background; a network
     * failure leaves the result null and the reply is ignored.
     */
    class EditinfoAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus-app.example:8888/csCampus/user/editInfo.page",
                        params[0]);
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
                    // On code "0" the avatar is reloaded from logo_url and the stored user bean
                    // gets the new path; the server's msg is shown whether or not the update
                    // succeeded.
                    if (jsonObject.getString("code").equals("0")) {
                        ImageLoader.getInstance().displayImage(
                                "http://campus-app.example/" + logo_url, ImgIcon);
                        Log.i("avatar_debug", "更新图像");
                        UserBean userbean = PreferenceUtil
                                .readUser(getActivity());
                        userbean.setPicPath(logo_url);
                        PreferenceUtil.writeUser(getActivity(), userbean);
                        Toast.makeText(getActivity(),
                                jsonObject.getString("msg"), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getActivity(),
                                jsonObject.getString("msg"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Posts the userId map to the user-info endpoint in the background and passes a non-null reply
     * to parseResult; a failed request only logs and leaves the display unchanged.
     */
    class UserInfoAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus-app.example:8888/csCampus/user/userinfo.page", params[0]
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                parseResult(result);
            }
        }
    }

    /**
     * Shows "+score" (for example "+5" for score "5") in the reward text view, sliding it up from
     * 300 pixels below over two seconds, while CustormSignAnimation runs around a point on the
     * view's left edge at half its height. That height reads as 0 if the view has not been laid
     * out yet.
     */
    private void singInAnimation(String score) {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeueLTPro-ThEx.otf");
        txtNumber_reward_user.setVisibility(View.VISIBLE);
        txtNumber_reward_user.setTypeface(tf);

        txtNumber_reward_user.setText("+" + score);
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(txtNumber_reward_user, "translationY", 300f, 0);
        objectAnimator.setDuration(2000);

        animatorSet.play(objectAnimator).after(0);

        animatorSet.start();

        float cX = 0;
        float cY = txtNumber_reward_user.getHeight() / 2.0f;

        custormSignAnimation = new CustormSignAnimation(cX, cY, false);
        txtNumber_reward_user.startAnimation(custormSignAnimation);
    }

}

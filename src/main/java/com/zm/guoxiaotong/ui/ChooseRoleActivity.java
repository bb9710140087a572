/*
 * Lets the user pick the parent or teacher role, then either logs in or switches role through the
 * server API and stores the returned account data. The tag extra chooses the path. "login" calls
 * login with the account, password and token extras; any other value calls logon with the token
 * from DbHelper and the current child's id. Both paths end in dealSomething, which saves
 * preferences and the IM account, starts the info upload and sends the push registration id. For
 * "login" it opens MainActivity at once. For "change" the restart waits for an
 * UploadDeviceMsgOverEvent delivered through EventBus.
 */
package com.zm.guoxiaotong.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zm.guoxiaotong.DemoCache;
import com.zm.guoxiaotong.EventBusEvent.UploadDeviceMsgOverEvent;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.UserInfo;
import com.zm.guoxiaotong.helper.DbHelper;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.utils.BarUtils;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.utils.UploadInfoUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ChooseRoleActivity extends BaseActivity {
    @BindView(R.id.choose_root_layout)
    LinearLayout root_Layout;
    @BindView(R.id.choose_toolbar)
    Toolbar toolbar;
    @BindView(R.id.home)
    RadioButton home;
    @BindView(R.id.school)
    RadioButton school;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.bt_login)
    Button btLogin;
    /**
     * Sent as the last argument of login; logon uses the token from DbHelper instead.
     */
    String token;
    private String account;
    private String md5Pwd;
    /**
     * Picks the request in onClick and the follow-up step in dealSomething and
     * onDeviceInfoUploadOver.
     */
    String tag;
    /**
     * The radio listener and onClick keep this at 1 for the school button and 2 for the home
     * button.
     */
    private int typeId = 2;  //默认为家长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_role);
        MyLog.e("wang-ChooseRoleActivity-onCreate:222");
        ButterKnife.bind(this);
        // Registration lets onDeviceInfoUploadOver receive the upload-finished event that
        // completes a role switch; onDestroy undoes it.
        EventBus.getDefault().register(this);
        NimApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        setSupportActionBar(toolbar);
        BarUtils.addMarginTopEqualStatusBarHeight(root_Layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        BarUtils.setStatusBarAlpha(this, 0, true);

        token = getIntent().getStringExtra("token");
        account = getIntent().getStringExtra("account");
        md5Pwd = getIntent().getStringExtra("password");
        tag = getIntent().getStringExtra("tag");

        //如果是切换角色则需要对应角色展示选择
        if ("change".equals(tag)) {
            typeId = PreferenceUtil.readInt(this, "typeId", 2);//权限id 1老师  2家长
            MyLog.e("wang-ChooseRoleActivity-init typeId:" + typeId);
            if (1 == typeId) {
                home.setChecked(false);
                school.setChecked(true);
            } else {
                home.setChecked(true);
                school.setChecked(false);
            }
        } else {
            home.setChecked(true);
            school.setChecked(false);
        }

        // Attached after the initial checks above, so those checks do not fire it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.home:
                        typeId = 2;
                        break;
                    case R.id.school:
                        typeId = 1;
                        break;
                }
            }
        });
    }


    @OnClick(R.id.bt_login)
    public void onClick() {
        //防止快速点击
        if (ButtonUtil.isFastClick()) {
            return;
        }
        // typeId is recomputed from the button state here, so the request always uses whatever is
        // checked at tap time.
        if (home.isChecked()) {
            typeId = 2;
        } else {
            typeId = 1;
        }

        MyLog.e("wang-ChooseRoleActivity-onClick tag:" + tag);
        if ("login".equals(tag)) {
            login();
        } else {
            logon();
        }
        // The dialog is shown right after enqueueing. dealSomething dismisses it on success and
        // each onFail dismisses it on failure.
        DialogMaker.showProgressDialog(ChooseRoleActivity.this, "登录中...", false);
    }

    /**
     * Child id sent by logon; it stays 0 when there is no current child, or keeps the id from an
     * earlier logon.
     */
    long id = 0;

    private void login() {
        Call<UserInfo> login = NimApplication.getInstance().getServerApi().login(account, md5Pwd, typeId, token);
        login.enqueue(new MyCallback<UserInfo>() {
            @Override
            public void onSuc(Response<UserInfo> response) {
                dealSomething(response);
            }

            @Override
            public void onFail(String message) {
                DialogMaker.dismissProgressDialog();
                MyToast.showToast(getApplicationContext(), message);
            }
        });
    }

    private void logon() {
        ChildBean currentChild = NimApplication.getInstance().getCurrentChild();
        if (currentChild != null) {
            id = currentChild.getId();
        }
        // The switch request uses the stored DbHelper token and the chosen typeId, not the intent
        // extras.
        Call<UserInfo> logon = NimApplication.getInstance().getServerApi().getLoginY(new DbHelper().getToken(), typeId, id);
        logon.enqueue(new MyCallback<UserInfo>() {
            @Override
            public void onSuc(Response<UserInfo> response) {
                dealSomething(response);
            }

            @Override
            public void onFail(String message) {
                DialogMaker.dismissProgressDialog();
                MyToast.showToast(getApplicationContext(), message);
            }
        });
    }

    private void dealSomething(Response<UserInfo> response) {
        DialogMaker.dismissProgressDialog();
        // Every value below is read from the body's nested data, members and sysVo objects.
        long accountId = response.body().getData().getMembers().getId();
        String imToken = response.body().getData().getMembers().getImToken();
        String imgUrl = response.body().getData().getSysVo().getImageHeadUrl();
        String aboutUrl = response.body().getData().getSysVo().getAboutUs();
        int isVisibleContacts = response.body().getData().getIsShowContacts();
        // The account saved to preferences is the one from the intent, while the IM account set
        // next is the numeric id from the response.
        saveAccountInfo(account, typeId, imgUrl, aboutUrl, isVisibleContacts);
        DemoCache.setAccount(String.valueOf(accountId));
        saveLoginInfo(String.valueOf(accountId), imToken);

        new DbHelper().saveUserInfo(response);
        UploadInfoUtil.uploadInfo(this, 0);    //上传信息

        sendRegIdMsg(accountId);                 //上传regId到服务器



        //判断是否是登录还是切换角色
        if (tag.equals("login")) {
            // For login, MainActivity opens and both LoginActivity and this screen close; for a
            // switch, this screen stays open until the upload event arrives.
            MainActivity.start(this, null);
            LoginActivity.getInstance().finish();
            finish();
        }
    }

    private void sendRegIdMsg(long uid) {
        // A regId saved in preferences takes priority; the push client's current id is used only
        // as the default when none was saved.
        String regId = PreferenceUtil.readString(this, "regId", MiPushClient.getRegId(getApplicationContext()));
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().sendRegIdMsg(String.valueOf(uid), regId);
        // The result of this call is ignored on both success and failure.
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {

            }

            @Override
            public void onFail(String message) {

            }
        });
    }


    /**
     * 信息上传结束
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDeviceInfoUploadOver(UploadDeviceMsgOverEvent event) {
        // Acts only when the upload is over, the event tag is 0 and this screen was opened for a
        // role switch. In that case the old MainActivity is finished before a new one starts, and
        // then NimApplication.exit runs.
        if (event.isUploadMsgOver()) {
            if (event.getTag() == 0) {
                if (tag.equals("change")) {
                    MyLog.e("wang-ChooseRoleActivity-onDeviceInfoUploadOver:执行了if判断结束了之前的main");
                    if (MainActivity.instance != null) {
                        MainActivity.instance.finish();
                    }
                    MainActivity.start(this, null);
                    NimApplication.exit();
                }
            }
        }
    }

    /**
     * 保存登录信息
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private void saveAccountInfo(String account, int roleId, String imgUrl, String aboutUrl, int isVisibleContacts) {
        PreferenceUtil.writeString(this, "account", account);
        PreferenceUtil.writeInt(this, "typeId", roleId);    // 权限id 1老师  2家长
        PreferenceUtil.writeString(this, "imgUrl", imgUrl);
        PreferenceUtil.writeString(this, "aboutUs", aboutUrl);
        PreferenceUtil.writeInt(this, "isvisiblecontacts", isVisibleContacts);    //通讯录是否可见
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e("wang-ChooseRoleActivity-onDestroy:222");
        // Unregistering balances the register call in onCreate, so the bus stops delivering events
        // to the destroyed activity.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Decides where the app goes on launch. init reads a first_install flag and a stored account. A
 * first install opens SplashActivity, no account opens LoginActivity, and otherwise autoLogin logs
 * the cached user in again with its token, type id and current child id. On success it saves the
 * account and IM token, stores the contacts flag and user data, uploads device info and registers
 * the push id. Moving on to MainActivity waits for an UploadDeviceMsgOverEvent from EventBus,
 * handled in onDeviceInfoUploadOver. onNewIntent sends notification and call intents to
 * MainActivity.
 */
package com.zm.guoxiaotong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.netease.nim.demo.common.util.sys.SysInfoUtil;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zm.guoxiaotong.DemoCache;
import com.zm.guoxiaotong.EventBusEvent.UploadDeviceMsgOverEvent;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.UserInfo;
import com.zm.guoxiaotong.helper.DbHelper;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.utils.UploadInfoUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class WelcomeActivity extends BaseActivity {

    /**
     * This stays 0 when no current child is cached, and the login request sends that 0 as is.
     */
    private long studentId;
    /**
     * This is a static handle to the live instance. onDestroy clears it only while it still points
     * to that activity, so a newer instance is not wiped out when an older one is destroyed.
     */
    public static WelcomeActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome2);
        instance = this;
        NimApplication.getInstance().addActivity(this);
        MyLog.e("alex-WelcomeActivity-onCreate:222");
        // greenrobot EventBus rejects registering the same subscriber twice, so the check keeps a
        // second call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    public static WelcomeActivity getInstance() {
        return instance;
    }

    private void init() {
        // The flag defaults to true, so a device with no stored flag is treated as a first
        // install. Nothing here writes the flag.
        boolean first_install = PreferenceUtil.readBoolean(this, "first_install", true);
        if (first_install) {  //第一次安装
            gotoSplash();
            finish();
        } else {
            //判断账号的登录状态---进入登录界面/数据初始化 ---/auto login
            String account = PreferenceUtil.readString(this, "account", "");
            // An empty account goes straight to login. A stored account can still end at login
            // inside autoLogin if no current user is cached.
            if (TextUtils.isEmpty(account)) {
                gotoLogin();
            } else {
                autoLogin();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the launch intent so that onIntent, which reads getIntent, sees the
        // new intent.
        setIntent(intent);
        onIntent();
    }

    private void onIntent() {
        Log.d("mxr", "onNewIntent");
        // 离线消息转义到最近联系人页
        if (TextUtils.isEmpty(DemoCache.getAccount())) {
            // With no account, LoginActivity is started only when stackResumed returns false, and
            // this screen finishes in both cases.
            if (!SysInfoUtil.stackResumed(this)) {
                LoginActivity.start(this);
            }
            finish();

        } else {
            Intent intent = getIntent();
            if (intent != null) {
                // Notification content takes priority over the p2p and avchat extras. An intent
                // with none of these keys opens nothing, and this screen stays.
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    parseNotifyIntent(intent);
                } else if (intent.hasExtra("EXTRA_JUMP_P2P") || intent.hasExtra("INTENT_ACTION_AVCHAT")) {
                    parseNormalIntent(intent);
                }
            }
        }
    }

    private void parseNotifyIntent(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // A single message is forwarded alone under the same key. A null extra or more than one
        // message opens MainActivity with no extra.
        if (messages == null || messages.size() > 1) {
            showMainActivity(null);
        } else {
            showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages.get(0)));
        }
    }

    private void autoLogin() {
        Log.d("mxr", "自动登陆");
        ChildBean currentChild = NimApplication.getInstance().getCurrentChild();
        MembersBean currentUser = NimApplication.getInstance().getCurrentUser();
        // Without a current child, studentId keeps its previous value, which is 0 on a fresh
        // instance.
        if (currentChild != null) {
            MyLog.e("alex-WelcomeActivity-autoLogin:" + currentChild.getId());
            studentId = currentChild.getId();
        }
        if (currentUser != null) {
            // The stored token and type id are sent again, so no password is needed to log in.
            Call<UserInfo> login = NimApplication.getInstance().getServerApi().getLoginY(currentUser.getToken(), currentUser.getTypeId(), studentId);
            login.enqueue(new MyCallback<UserInfo>() {
                @Override
                public void onSuc(Response<UserInfo> response) {
                    long accountId = response.body().getData().getMembers().getId();
                    String imToken = response.body().getData().getMembers().getImToken();
                    // The numeric id is turned into a string before it is saved together with the
                    // IM token.
                    saveLoginInfo("" + accountId, imToken);
                    int isVisibleContacts = response.body().getData().getIsShowContacts();
                    // The server's int is stored unchanged under isvisiblecontacts.
                    PreferenceUtil.writeInt(WelcomeActivity.this, "isvisiblecontacts", isVisibleContacts);
                    //数据初始化
                    new DbHelper().saveUserInfo(response);

                    //上报设备信息
                    UploadInfoUtil.uploadInfo(WelcomeActivity.this, 2);

                    //小米uid与推送使用
                    sendRegIdMsg(accountId);
                }

                @Override
                public void onFail(String message) {
                    // A failed auto login shows the server message, opens LoginActivity and
                    // finishes this screen.
                    Toast.makeText(WelcomeActivity.this, "" + message, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            gotoLogin();
        }
    }

    private void sendRegIdMsg(long uid) {
        // A regId saved in preferences wins, and the push client's id is used only as the default
        // when none is stored.
        String regId = MiPushClient.getRegId(getApplicationContext());
        regId = PreferenceUtil.readString(WelcomeActivity.this, "regId", regId);
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().sendRegIdMsg(uid + "", regId);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {

            }

            @Override
            public void onFail(String message) {
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDeviceInfoUploadOver(UploadDeviceMsgOverEvent event) {
        boolean uploadMsgOver = event.isUploadMsgOver();
        MyLog.e("alex-WelcomeActivity-onDeviceInfoUploadOver:"+(MainActivity.instance==null));
        // Only an event that reports a finished upload and carries tag 1 moves on. Any other event
        // leaves this screen open.
        if (uploadMsgOver&&event.getTag()==1) {
            // An existing MainActivity is finished first so that the start below does not leave
            // the old instance running beside the new one.
            if (MainActivity.instance!=null){
                MyLog.e("alex-WelcomeActivity-onDeviceInfoUploadOver:main存在 删除");
                MainActivity.instance.finish();
            }
            MainActivity.start(this, null);
            finish();
        }
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private void gotoLogin() {
        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        finish();
    }

    private void gotoSplash() {
        startActivity(new Intent(WelcomeActivity.this, SplashActivity.class));
    }

    private void showMainActivity() {
        showMainActivity(null);
    }

    private void showMainActivity(Intent intent) {
        MainActivity.start(this, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e("alex-WelcomeActivity-onDestroy:222");
        if (instance == this) {
            instance = null;
        }
        // This pairs with the register in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void parseNormalIntent(Intent intent) {
        // The whole incoming intent, with its p2p or avchat extra, is handed to MainActivity.start
        // unchanged.
        showMainActivity(intent);
    }
}

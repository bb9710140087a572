/*
 * Shows two switches for message notifications: one turns new-message delivery on or off, the
 * other turns notification sound on or off. Both are restored from stored strings on start, and
 * each change is stored as "1" or "0" and passed on to the push and notification services. The
 * new-message switch also sends an enable request whose callback keeps the switch, the stored
 * value and the MiPush pause state in agreement with the result, reverting them when the request
 * fails.
 */
package com.zm.guoxiaotong.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.PreferenceUtil;

/**
 * 消息通知界面
 */
public class MessageNotificationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.msgnotification_rootlayout) View rootLayout;
    @BindView(R.id.msgnotification_iwnewmsg) SwitchCompat switchCompatNewMsg;
    @BindView(R.id.msgnotification_iwvoice) SwitchCompat switchCompatVoice;
    @BindView(R.id.msgnotification_rlvoice) RelativeLayout rlVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_msgnotification);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化相关控件
     */
    private void initViews(){
        initToolBar("消息通知", getResources().getColor(R.color.color_titlebar),112);
        // Listeners are attached before the stored values are applied, so a setChecked call below
        // that changes a switch goes through onCheckedChanged just like a user tap.
        switchCompatNewMsg.setOnCheckedChangeListener(this);
        switchCompatVoice.setOnCheckedChangeListener(this);
        MyLog.e("MessageNotificationActivity --> initViews usercount: "+MiPushClient.getAllUserAccount(this));
        MyLog.e("MessageNotificationActivity --> initViews regid: "+MiPushClient.getRegId(this));
        //接收新消息设置
        String isNewMsg = PreferenceUtil.readString(this,"new_message","1");
        // Only the exact string "1" counts as on, and a missing key reads as "1", so both options
        // start on for a user who never changed them.
        if("1".equals(isNewMsg)){
            switchCompatNewMsg.setChecked(true);
        }else{
            switchCompatNewMsg.setChecked(false);
        }
        //支持声音设置
        String isVoice = PreferenceUtil.readString(this,"new_message_voice","1");
        if("1".equals(isVoice)){
            switchCompatVoice.setChecked(true);
        }else{
            switchCompatVoice.setChecked(false);
        }
    }

    @OnClick({R.id.common_llleft})
    public void onClick(View view) {
        // Only the back area is wired to this method, so the single case closes the screen.
        switch (view.getId()) {
            case R.id.common_llleft:
                this.finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The switch's id picks which setting changed; b is its new checked state.
        switch (compoundButton.getId()){
            case R.id.msgnotification_iwnewmsg:
                //接收新消息设置
                //小米推送设置
                PreferenceUtil.writeBoolean(this,"new_message",b);
                // MiPush is paused or resumed and the stored flag updated right away, before the
                // server request in setMessageNotify has answered; its callback undoes both if the
                // request fails.
                if(b){
                    MiPushClient.resumePush(this,null);
                    PreferenceUtil.writeString(this,"new_message","1");
                }else{
                    PreferenceUtil.writeString(this,"new_message","0");
                    MiPushClient.pausePush(this, null);
                }
                setMessageNotify(b);
                break;
            case R.id.msgnotification_iwvoice:
                //声音开关设置
                if(b){
                    PreferenceUtil.writeString(this,"new_message_voice","1");
                    MyLog.e("MessageNotificationActivity --> onCheckedChanged voice write==: 1");
                }else{
                    PreferenceUtil.writeString(this,"new_message_voice","0");
                    MyLog.e("MessageNotificationActivity --> onCheckedChanged voice write==: 0");
                }

                // The sound choice goes to both the ring toggle and the status bar config, and the
                // updated config is passed to NIMClient so later notifications follow it.
                boolean ringToggle = b;
                // 与SDK交互
                UserPreferences.setRingToggle(ringToggle);
                // 与状态栏交互
                StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
                config.ring = ringToggle;
                UserPreferences.setStatusConfig(config);
                NIMClient.updateStatusBarNotificationConfig(config);
                break;
        }
    }

    /**
     * set Message notify
     * @param checkState
     */
    private void setMessageNotify(final boolean checkState) {
        MyLog.e("MessageNotificationActivity --> setMessageNotify: "+checkState);
        // Asks the NIM mix-push service to enable or disable push; the callback runs later, with
        // the switch already showing checkState.
        NIMClient.getService(MixPushService.class).enable(checkState)
                .setCallback(
                        new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                Toast.makeText(MessageNotificationActivity.this, R.string.user_info_update_success, Toast.LENGTH_SHORT).show();
                                // The switch already holds checkState here, so this setChecked
                                // changes nothing and does not fire onCheckedChanged again.
                                switchCompatNewMsg.setChecked(checkState);
                                setToggleNotification(checkState);
                            }

                            @Override
                            public void onFailed(int code) {
                                // The listener is detached while the switch is reverted, so the
                                // revert does not send another request.
                                switchCompatNewMsg.setOnCheckedChangeListener(null);
                                // Worked example: the user turns the switch off, so checkState is
                                // false; a failure puts the switch back on and, outside code 2,
                                // restorePushState(true) writes "1" and resumes MiPush.
                                switchCompatNewMsg.setChecked(!checkState);
                                MyLog.e("MessageNotificationActivity --> onFailed: "+code);
                                // For code 2 the switch is set straight back to the requested
                                // state and notifications are toggled as on success, so the user's
                                // choice stands.
                                if (code == 2) {
                                    switchCompatNewMsg.setChecked(checkState);
                                    setToggleNotification(checkState);
                                } else if (code == 416) {
                                    restorePushState(!checkState);
                                    Toast.makeText(MessageNotificationActivity.this, R.string.operation_too_frequent, Toast.LENGTH_SHORT).show();
                                } else {
                                    restorePushState(!checkState);
                                    Toast.makeText(MessageNotificationActivity.this, R.string.user_info_update_failed, Toast.LENGTH_SHORT).show();
                                }
                                // Reattaching the activity as listener has to come after every
                                // setChecked above, or those reverts would send new requests.
                                switchCompatNewMsg.setOnCheckedChangeListener(MessageNotificationActivity.this);
                            }

                            // Exceptions are handled like a failure: the switch and stored state
                            // are reverted and the failure text is shown.
                            @Override
                            public void onException(Throwable exception) {
                                switchCompatNewMsg.setOnCheckedChangeListener(null);
                                switchCompatNewMsg.setChecked(!checkState);
                                restorePushState(!checkState);
                                Toast.makeText(MessageNotificationActivity.this, R.string.user_info_update_failed, Toast.LENGTH_SHORT).show();
                                switchCompatNewMsg.setOnCheckedChangeListener(MessageNotificationActivity.this);
                            }
                        });

    }

    /**
     * Updates the local notification preference first, then NIMClient; any exception from either
     * is printed and dropped, and the switch stays as it is.
     */
    private void setToggleNotification(boolean checkState){
        try {
            setNotificationToggle(checkState);
            NIMClient.toggleNotification(checkState);
            MyLog.e("MessageNotificationActivity --> setToggleNotification checkState: "+checkState);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setNotificationToggle(boolean on) {
        UserPreferences.setNotificationToggle(on);
    }

    /**
     * Puts the stored flag and the MiPush pause state back to the given state without sending
     * another NIM request, mirroring the branch in onCheckedChanged.
     */
    private void restorePushState(boolean on) {
        PreferenceUtil.writeString(this, "new_message", on ? "1" : "0");
        if (on) {
            MiPushClient.resumePush(this, null);
        } else {
            MiPushClient.pausePush(this, null);
        }
    }
}

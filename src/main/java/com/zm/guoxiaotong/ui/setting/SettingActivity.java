/*
 * Settings menu. Four rows open other screens, and the logout button clears the saved account and
 * the saved token, closes the app's screens through NimApplication.exit() and opens the login
 * screen. The steps run in that order, so the stored values are already empty when login starts.
 */
package com.zm.guoxiaotong.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.nim.demo.config.preference.Preferences;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.ui.ChooseRoleActivity;
import com.zm.guoxiaotong.ui.LoginActivity;
import com.zm.guoxiaotong.utils.PreferenceUtil;

/**
 * 相关设置: message notifications, password, about, switching between parent and school role, and
 * signing out (forgets the stored account, closes every screen and opens the login screen).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new);
        NimApplication.getInstance().addActivity(this);
        initToolBar("相关设置", getResources().getColor(R.color.color_titlebar), 112);
        findViewById(R.id.setting_rlnotify).setOnClickListener(this);
        findViewById(R.id.setting_rlpassword).setOnClickListener(this);
        findViewById(R.id.setting_rlabout).setOnClickListener(this);
        findViewById(R.id.setting_rlrole).setOnClickListener(this);
        findViewById(R.id.setting_btlogout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five views, so each case is chosen by the id of the view that
        // was clicked.
        switch (v.getId()) {
            case R.id.setting_rlnotify:
                startActivity(new Intent(this, MessageNotificationActivity.class));
                break;
            case R.id.setting_rlpassword:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.setting_rlabout:
                // Passes "tag" as the String "2", not as an int, so the receiving screen must read
                // it as a String.
                startActivity(new Intent(this, AboutUsActivity.class).putExtra("tag", "2"));
                break;
            case R.id.setting_rlrole:
                // The "change" tag is passed to ChooseRoleActivity so that screen opens with it
                // when started from here.
                startActivity(new Intent(this, ChooseRoleActivity.class).putExtra("tag", "change"));
                break;
            case R.id.setting_btlogout:
                // The account is cleared in both stores: the app's own PreferenceUtil entry, then
                // the account and token kept by Preferences.
                PreferenceUtil.writeString(this, "account", "");
                Preferences.saveUserAccount("");
                Preferences.saveUserToken("");
                // Closes the app's screens first and then starts the login screen, using this
                // activity as the context.
                NimApplication.exit();
                LoginActivity.start(this);
                break;
        }
    }
}

/*
 * Checks the typed phone number and password on the device, then hands them on; this screen makes
 * no network call itself. The phone field is prefilled from the saved "account" preference. The
 * password travels on only as its MD5 text, and the static instance lets the next screen reach
 * this one while it is alive.
 */
package com.zm.guoxiaotong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.utils.StringUtil;

/**
 * Sign-in of the newer screens: phone number and password, then ChooseRoleActivity ("login") picks
 * parent or school and logs in; it closes this screen through getInstance() once signed in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only when it still points to this object, so the
     * teardown of an older screen does not wipe a newer one.
     */
    private static LoginActivity instance;

    private EditText etPhone;
    private EditText etPassword;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns null when no login screen exists, so a caller must check before calling finish.
     */
    public static Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        instance = this;
        NimApplication.getInstance().addActivity(this);
        etPhone = (EditText) findViewById(R.id.login_etphone);
        etPassword = (EditText) findViewById(R.id.login_etpassword);
        etPhone.setText(PreferenceUtil.readString(this, "account", ""));
        findViewById(R.id.login_btlogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come within ButtonUtil's window are dropped, so that a double tap opens only
        // one role screen.
        if (ButtonUtil.isFastClick()) {
            return;
        }
        // Both values are trimmed, so a password made only of spaces counts as empty.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (!StringUtil.isMobileNum(phone)) {
            MyToast.showToast(this, "请填写正确的手机号码!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            MyToast.showToast(this, "请输入密码");
            return;
        }
        // The plain password never goes into an extra; only its MD5 text does.
        startActivity(new Intent(this, ChooseRoleActivity.class)
                .putExtra("account", phone)
                .putExtra("password", StringUtil.MD5(password))
                .putExtra("tag", "login"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}

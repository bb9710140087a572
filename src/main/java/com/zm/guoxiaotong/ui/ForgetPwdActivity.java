/*
 * Runs the password reset form: a phone number gets a verification code, then that code and a new
 * password typed twice are sent to change the password. onClick handles three views by id. The
 * verify-code branch validates the phone, stores it and requests a code, and on success starts a
 * 60-second countdown on the button. The next branch validates the code and both passwords, then
 * sends the phone, the code and the MD5 of the password, and closes the screen on success. Server
 * errors are shown as toasts.
 */
package com.zm.guoxiaotong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.utils.CountDownUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;
import com.zm.guoxiaotong.widget.EditTextFocus;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.forgetpwd_rootlayout)
    View rootLayout;
    @BindView(R.id.et_phone)
    EditTextFocus etPhone;
    @BindView(R.id.bt_verify_code)
    Button btVerifyCode;
    @BindView(R.id.et_verify_code)
    EditTextFocus etVerifyCode;
    @BindView(R.id.et_password1)
    EditTextFocus etPassword1;
    @BindView(R.id.et_password2)
    EditTextFocus etPassword2;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * This is set only when the verify-code button is pressed. The update request uses this stored
     * value rather than rereading etPhone, so editing the field after requesting a code does not
     * change which number is sent.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        initToolBar("修改密码", getResources().getColor(R.color.color_titlebar), 112);
    }

    @OnClick({R.id.common_llleft, R.id.bt_verify_code, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_llleft:
                finish();
                break;
            case R.id.bt_verify_code:
                // The value is stored before validation, so even an invalid number overwrites the
                // previous one.
                phone = etPhone.getText().toString().trim();
                if (!StringUtil.isMobileNum(phone)) {
                    MyToast.showToast(ForgetPwdActivity.this, "请填写正确的手机号码!");
                    return;
                }
                Call<BaseModel> call = NimApplication.getInstance().getServerApi().getVerifyCode(phone);
                call.enqueue(new MyCallback<BaseModel>() {
                    @Override
                    public void onSuc(Response<BaseModel> response) {
                        // The countdown starts only after the server accepts the request, and a
                        // failure only shows a toast.
                        CountDownUtil.countDowm(ForgetPwdActivity.this, 60, btVerifyCode);
                    }

                    @Override
                    public void onFail(String message) {
                        MyToast.showToast(ForgetPwdActivity.this, message);

                    }
                });
                break;
            case R.id.bt_next:
                String verifyCode = etVerifyCode.getText().toString().trim();
                String password1 = etPassword1.getText().toString().trim();
                String password2 = etPassword2.getText().toString().trim();
                // The checks run in order: code, then password format, then password match. The
                // first failing check shows its toast and returns without sending anything.
                if (!StringUtil.isVerifyCode(verifyCode)) {
                    MyToast.showToast(ForgetPwdActivity.this, "请填写正确的验证码!");
                    return;
                }

                // Both entries are format-checked before they are compared, so a format error is
                // reported even when the two entries also differ.
                if (!StringUtil.checkPwd(password1) || !StringUtil.checkPwd(password2)) {
                    MyToast.showToast(ForgetPwdActivity.this, "密码必须为6~18位数字或字母");
                    return;
                }

                if (!password1.equals(password2)) {
                    MyToast.showToast(ForgetPwdActivity.this, "两次密码不一致!");
                    return;
                }
                // Only password1 is hashed and sent, since by this point it equals password2.
                Call<BaseModel> call1 = NimApplication.getInstance().getServerApi().updatePassword(phone, verifyCode, StringUtil.MD5(password1));
                call1.enqueue(new MyCallback<BaseModel>() {
                    @Override
                    public void onSuc(Response<BaseModel> response) {
                        // Success closes the screen without showing a message.
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        MyToast.showToast(ForgetPwdActivity.this, message);

                    }
                });

                break;
        }
    }

}

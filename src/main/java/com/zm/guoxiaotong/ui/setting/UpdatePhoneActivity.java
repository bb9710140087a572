/*
 * Changes the signed-in member's phone number in two steps handled by one click listener. The code
 * button checks the number, remembers it in a field and requests a verification code. Only after
 * the server accepts does it hand the button to CountDownUtil. The confirm button needs a code to
 * have been requested and a well-formed code. It then calls updatePhone with the remembered
 * number, stores that number as the member's username and returns it to the caller.
 */
package com.zm.guoxiaotong.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.CountDownUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改手机号: the new number and the code sent to it. On success the signed-in member keeps the new
 * number, and the result carries it as "phone".
 */
public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone, etCode;
    private Button btCode;
    /**
     * The number captured on the latest code request, or null before any request. Confirm sends
     * this value, not the field's current text, so edits made after requesting a code are not
     * sent.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        NimApplication.getInstance().addActivity(this);
        initToolBar("修改手机号", getResources().getColor(R.color.color_titlebar), 112);
        etPhone = (EditText) findViewById(R.id.updatephone_etphone);
        etCode = (EditText) findViewById(R.id.updatephone_etcode);
        btCode = (Button) findViewById(R.id.updatephone_btcode);
        btCode.setOnClickListener(this);
        findViewById(R.id.updatephone_btok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The code button is handled first and returns early, so it bypasses the fast-click guard
        // used for confirm.
        if (v.getId() == R.id.updatephone_btcode) {
            phone = etPhone.getText().toString().trim();
            if (!StringUtil.isMobileNum(phone)) {
                MyToast.showToast(this, "请填写正确的手机号码!");
                return;
            }
            Call<BaseModel> call = NimApplication.getInstance().getServerApi().getVerifyCode(phone);
            call.enqueue(new MyCallback<BaseModel>() {
                @Override
                public void onSuc(Response<BaseModel> response) {
                    // The button is passed with 60 to CountDownUtil.countDowm only once the server
                    // has accepted the request; a failure leaves the button as it was.
                    CountDownUtil.countDowm(UpdatePhoneActivity.this, 60, btCode);
                }

                @Override
                public void onFail(String message) {
                    MyToast.showToast(UpdatePhoneActivity.this, message);
                }
            });
            return;
        }
        if (ButtonUtil.isFastClick()) {
            return;
        }
        String code = etCode.getText().toString().trim();
        // A null phone means no code was ever requested, so the code check fails with the same
        // message as a malformed code.
        if (phone == null || !StringUtil.isVerifyCode(code)) {
            MyToast.showToast(this, "请填写正确的验证码!");
            return;
        }
        final MembersBean user = NimApplication.getInstance().getCurrentUser();
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().updatePhone(String.valueOf(user.getId()), phone, code);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // The member's username holds the phone number, so the new number replaces it and
                // is persisted through the DAO before the screen closes.
                user.setUsername(phone);
                NimApplication.getInstance().getDaoSession().getMembersBeanDao().update(user);
                // Callers read the new number from the "phone" extra of the result.
                setResult(RESULT_OK, new Intent().putExtra("phone", phone));
                finish();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(UpdatePhoneActivity.this, message);
            }
        });
    }
}

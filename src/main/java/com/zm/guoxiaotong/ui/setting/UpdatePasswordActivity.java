/*
 * Changes the signed-in member's password from three fields: the old password and the new one
 * entered twice. onClick runs the checks in order: fast-click guard, StringUtil.checkPwd on all
 * three fields, then equality of the two new entries. Only then does it call updatePwd with the
 * user id and the MD5 of the old and new passwords. A success shows a toast and closes the screen,
 * and nothing is stored locally.
 */
package com.zm.guoxiaotong.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.SuccCallPwd;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改密码: the old password and the new one twice (6 to 18 digits or letters); both go as MD5.
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText etOld, etNew1, etNew2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        NimApplication.getInstance().addActivity(this);
        initToolBar("修改密码", getResources().getColor(R.color.color_titlebar), 112);
        etOld = (EditText) findViewById(R.id.updatepwd_etold);
        etNew1 = (EditText) findViewById(R.id.updatepwd_etnew1);
        etNew2 = (EditText) findViewById(R.id.updatepwd_etnew2);
        findViewById(R.id.updatepwd_btok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtil.isFastClick()) {
            return;
        }
        // All three values are trimmed, so spaces typed at either end are never part of the
        // password checked or hashed.
        String oldPwd = etOld.getText().toString().trim();
        String new1 = etNew1.getText().toString().trim();
        String new2 = etNew2.getText().toString().trim();
        // The old password must also pass the format rule, and any one failing field gives the
        // same single message.
        if (!StringUtil.checkPwd(oldPwd) || !StringUtil.checkPwd(new1) || !StringUtil.checkPwd(new2)) {
            MyToast.showToast(this, "密码必须为6~18位数字或字母");
            return;
        }
        // Compared after trimming, so "abc123 " and "abc123" count as the same entry.
        if (!new1.equals(new2)) {
            MyToast.showToast(this, "两次密码不一致!");
            return;
        }
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        // Only new1 is hashed because it equals new2 at this point, and only the MD5 results are
        // passed to the server.
        Call<SuccCallPwd> call = NimApplication.getInstance().getServerApi().updatePwd(String.valueOf(user.getId()),
                StringUtil.MD5(oldPwd), StringUtil.MD5(new1));
        call.enqueue(new MyCallback<SuccCallPwd>() {
            @Override
            public void onSuc(Response<SuccCallPwd> response) {
                MyToast.showToast(UpdatePasswordActivity.this, "密码修改成功");
                // Closing is the only result; no extra is set for the caller.
                finish();
            }

            @Override
            public void onFail(String message) {
                // On failure the fields keep their contents for another try.
                MyToast.showToast(UpdatePasswordActivity.this, message);
            }
        });
    }
}

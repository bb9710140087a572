/*
 * Collects a parent's and a child's details on one screen, submits them as a registration request,
 * and sends the user to the login screen on success. init reads the phone number, the school class
 * and the list of relation roles from intent extras. The radio group keeps sexId in step with the
 * chosen gender, and the date picker fills childBirthday. onClick handles three views: it opens
 * the date picker, closes the screen, or validates the inputs and enqueues the regester call with
 * the password passed through StringUtil.MD5.
 */
package com.zm.guoxiaotong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ClassInfo;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;
import com.zm.guoxiaotong.widget.DataPickerDialog;
import com.zm.guoxiaotong.widget.EditTextFocus;
import com.zm.guoxiaotong.widget.MyRadioButton;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChildInfoActivity extends BaseActivity {

    @BindView(R.id.childinfo_rootlayout)
    View rootLayout;
    @BindView(R.id.et_name)
    EditTextFocus etName;
    @BindView(R.id.et_child_name)
    EditTextFocus etChildName;
    @BindView(R.id.et_child_birthday)
    EditTextFocus etChildBirthday;
    @BindView(R.id.et_password)
    EditTextFocus etPassword;
    @BindView(R.id.man)
    RadioButton man;
    @BindView(R.id.women)
    RadioButton women;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.relation_radio)
    MyRadioButton relationRadio;
    @BindView(R.id.bt_next)
    Button btNext;

    /**
     * Starts as "1" to match the man button checked in init; the radio listener only ever sets "1"
     * or "2".
     */
    private String sexId="1";
    private String roleId;
    private ClassInfo.DataBean.SchoolClassBean schoolClass;
    private String phone;
    /**
     * Set only from the date picker callback, so it stays null until a date is chosen, and the
     * empty check then blocks submission.
     */
    private String childBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_info);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        initToolBar("孩子信息", getResources().getColor(R.color.color_titlebar), 112);
        // The launching screen must supply these extras; schoolClass is read again on submit for
        // its id and school id.
        phone = getIntent().getStringExtra("phone");
        schoolClass = (ClassInfo.DataBean.SchoolClassBean) getIntent().getSerializableExtra("schoolClass");
        List<ClassInfo.DataBean.RoleVoListBean> roleVoList = (List<ClassInfo.DataBean.RoleVoListBean>) getIntent().getSerializableExtra("roleVoList");
        // The relation choices come entirely from the roleVoList extra, and roleId is taken from
        // the selected item on submit.
        relationRadio.setItems(roleVoList);
        // Checked before the listener is attached, so this call does not fire it; sexId already
        // holds the matching default.
        man.setChecked(true);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.man:
                        sexId = "1";
                        break;
                    case R.id.women:
                        sexId = "2";
                        break;
                }
            }
        });
    }

    @OnClick({R.id.et_child_birthday, R.id.bt_next, R.id.common_llleft})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_child_birthday:
                // The dialog reports the picked date as a string, which is both shown in the field
                // and kept in childBirthday for submission.
                DataPickerDialog dialog = new DataPickerDialog(this, new DataPickerDialog.DataListener() {
                    @Override
                    public void getTime(String data) {
                        etChildBirthday.setText(data);
                        childBirthday = data;
                    }
                });
                dialog.show();
                break;
            case R.id.common_llleft:
                finish();
                break;
            case R.id.bt_next:
                String name = etName.getText().toString().trim();
                String childName = etChildName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                ClassInfo.DataBean.RoleVoListBean selectItem = relationRadio.getSelectItem();
                // The fast-click check runs before any state changes, so a rejected tap has no
                // effect.
                if(ButtonUtil.isFastClick()){
                    return;
                }
                // If nothing is selected, roleId keeps the value from an earlier submit, or stays
                // null on the first one, which the empty check below catches.
                if (selectItem != null) {
                    roleId = selectItem.getRoleId();
                }
                // Example: a form with every field typed in but no birthday picked stops here,
                // because childBirthday is still null.
                if(TextUtils.isEmpty(name) || TextUtils.isEmpty(childName) || TextUtils.isEmpty(childBirthday) || TextUtils.isEmpty(password) || TextUtils.isEmpty(sexId) || TextUtils.isEmpty(roleId)){
                    MyToast.showToast(this, "请补充完信息");
                    return;
                }
                // StringUtil.checkPwd decides whether the password format is valid; the toast
                // tells the user 6 to 18 digits or letters.
                if(!StringUtil.checkPwd(password)){
                    MyToast.showToast(this, "密码为6~18位数字或字母");
                    return;
                }
                Call<BaseModel> call = NimApplication.getInstance().getServerApi().regester(phone, name, childName, childBirthday, sexId, roleId, schoolClass.getId(), schoolClass.getSchoolId(), StringUtil.MD5(password));
                call.enqueue(new MyCallback<BaseModel>() {
                    @Override
                    public void onSuc(Response<BaseModel> response) {
                        Log.d("lhq","回调=="+response.body().toString());
                        MyToast.showToast(ChildInfoActivity.this, response.body().msg);
                        Intent intent = new Intent(ChildInfoActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every existing activity in the
                        // task, this one included, so pressing back cannot return to registration.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String message) {
                        // On failure the form is left as it is, so the user can correct it and tap
                        // next again.
                        MyToast.showToast(ChildInfoActivity.this, message);
                    }
                });
                break;
        }
    }
}

/*
 * Invitation screen with two views chosen by the current user's typeId. For typeId 1 it fetches
 * the user's classes and lists each distinct class alias with its invitation code. For anyone
 * else, including when there is no current user, it shows a form that sends a phone number, a name
 * and a relation to the server as a new guardian of the current child. The relation spinner shows
 * updateRoleActivity.ROLE_NAMES and maps the selected position into updateRoleActivity.ROLE_IDS,
 * so the two arrays must stay aligned index by index.
 */
package com.zm.guoxiaotong.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.MyClassBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 邀请家长. A school user sees the invitation code of each of the classes, which parents register
 * with. A parent adds another guardian of the current child: phone, name and relation.
 */
public class InviteGuardianActivity extends BaseActivity {

    /**
     * Assigned only in the form view; in the list view they stay null, and invite is not wired
     * there.
     */
    private EditText etPhone, etName;
    private Spinner spinnerRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_guardian);
        NimApplication.getInstance().addActivity(this);
        initToolBar("邀请家长", getResources().getColor(R.color.color_titlebar), 112);
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        View llForm = findViewById(R.id.invite_llform);
        ListView listView = (ListView) findViewById(R.id.invite_listview);
        // A null user takes the form branch, not the class-code list.
        if (user != null && user.getTypeId() == 1) {
            llForm.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            getClassCodes(user, listView);
        } else {
            listView.setVisibility(View.GONE);
            llForm.setVisibility(View.VISIBLE);
            etPhone = (EditText) findViewById(R.id.invite_etphone);
            etName = (EditText) findViewById(R.id.invite_etname);
            spinnerRole = (Spinner) findViewById(R.id.invite_spinnerrole);
            // The spinner position picked here is the index later used in ROLE_IDS, which is why
            // the names and ids must line up.
            spinnerRole.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, updateRoleActivity.ROLE_NAMES));
            findViewById(R.id.invite_btok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invite();
                }
            });
        }
    }

    /**
     * Flattens every role's class list into one row per alias, keeping the first invitation code
     * met for each alias.
     */
    private void getClassCodes(MembersBean user, final ListView listView) {
        Call<MyClassBean> call = NimApplication.getInstance().getServerApi().getMyClass(user.getId());
        call.enqueue(new MyCallback<MyClassBean>() {
            @Override
            public void onSuc(Response<MyClassBean> response) {
                List<String> items = new ArrayList<>();
                // Holds the aliases already shown; example: two roles both listing alias "X" with
                // codes "a" and "b" give one row, "X" with code "a".
                List<String> seen = new ArrayList<>();
                if (response.body().getData() != null) {
                    for (MyClassBean.DataBean role : response.body().getData()) {
                        // Roles with no class list are skipped instead of failing on null.
                        if (role.getStudentTeacherList() == null) {
                            continue;
                        }
                        for (MyClassBean.DataBean.StudentTeacherListBean cls : role.getStudentTeacherList()) {
                            if (!seen.contains(cls.getAlias())) {
                                seen.add(cls.getAlias());
                                items.add(cls.getAlias() + "\n邀请码：" + cls.getInvitationCode());
                            }
                        }
                    }
                }
                // Null data or no classes still sets an adapter, with no rows.
                listView.setAdapter(new ArrayAdapter<>(InviteGuardianActivity.this, android.R.layout.simple_list_item_1, items));
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(InviteGuardianActivity.this, message);
            }
        });
    }

    private void invite() {
        // A second tap in quick succession is ignored without a message.
        if (ButtonUtil.isFastClick()) {
            return;
        }
        String phone = etPhone.getText().toString().trim();
        String name = etName.getText().toString().trim();
        // The phone format is checked before the name, so a bad phone number is reported first
        // even when the name is also missing.
        if (!StringUtil.isMobileNum(phone)) {
            MyToast.showToast(this, "请填写正确的手机号码!");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            MyToast.showToast(this, "请输入姓名");
            return;
        }
        ChildBean child = NimApplication.getInstance().getCurrentChild();
        // With no current child the request is not sent, since the guardian is tied to that
        // child's id.
        if (child == null) {
            MyToast.showToast(this, "未获取到孩子信息");
            return;
        }
        // The selected spinner position indexes ROLE_IDS, and the id is sent as text.
        String roleId = String.valueOf(updateRoleActivity.ROLE_IDS[spinnerRole.getSelectedItemPosition()]);
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getRoleMessage(phone, name, roleId, String.valueOf(child.getId()));
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                MyToast.showToast(InviteGuardianActivity.this, "邀请成功");
                // The screen closes only after the server accepts the invitation; on failure it
                // stays open with the entered values intact.
                finish();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(InviteGuardianActivity.this, message);
            }
        });
    }
}

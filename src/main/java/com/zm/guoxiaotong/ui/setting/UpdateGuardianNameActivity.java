/*
 * Lets the user edit one name and send it to the server. With the extra "tag" equal to "son" it
 * edits the current child's student name; otherwise it edits the signed-in member's real name.
 * onCreate reads the tag once and prefills the field from the matching bean. onClick checks the
 * input and sends the user id, name, child id and tag through updateGuardianName. On success the
 * same bean read at click time is changed and written back through its DAO before the screen
 * closes.
 */
package com.zm.guoxiaotong.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Renames the current child (extra "tag" "son") or the signed-in member ("guardian", "teacher").
 * On success the stored bean takes the name and the result carries it as "name".
 */
public class UpdateGuardianNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    /**
     * Read once in onCreate. When the extra is absent this is null, so every "son" check is false
     * and the member branch runs, while null is still forwarded to the server.
     */
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        NimApplication.getInstance().addActivity(this);
        tag = getIntent().getStringExtra("tag");
        initToolBar("son".equals(tag) ? "修改孩子姓名" : "修改姓名", getResources().getColor(R.color.color_titlebar), 112);
        etName = (EditText) findViewById(R.id.updatename_etname);
        // Prefill follows the same tag test as the save path; with no current child or user the
        // field is simply left blank.
        if ("son".equals(tag)) {
            ChildBean child = NimApplication.getInstance().getCurrentChild();
            if (child != null) {
                etName.setText(child.getStudentName());
            }
        } else {
            MembersBean user = NimApplication.getInstance().getCurrentUser();
            if (user != null) {
                etName.setText(user.getRealname());
            }
        }
        findViewById(R.id.updatename_btok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ButtonUtil.isFastClick reports as too quick are dropped, so a double tap sends
        // one request.
        if (ButtonUtil.isFastClick()) {
            return;
        }
        // Trimmed before every check and before sending, so "  Li " is sent as "Li" and an
        // all-space entry counts as empty.
        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MyToast.showToast(this, "请输入姓名");
            return;
        }
        // Names containing any character StringUtil flags are refused before any request is made.
        if (StringUtil.isContainSpecialSign(name)) {
            MyToast.showToast(this, "内容包含非法字符{`^%|\\}");
            return;
        }
        final MembersBean user = NimApplication.getInstance().getCurrentUser();
        final ChildBean child = NimApplication.getInstance().getCurrentChild();
        // With no current child the student id is sent as an empty string, including for a member
        // rename.
        String studentId = child == null ? "" : String.valueOf(child.getId());
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().updateGuardianName(String.valueOf(user.getId()), name, studentId, tag);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // The local update takes the same branch as the request; the child or user
                // captured before the call is the object changed and persisted.
                if ("son".equals(tag)) {
                    if (child != null) {
                        child.setStudentName(name);
                        // The DAO update keeps the stored copy equal to the in-memory bean, so
                        // later reads of the current child see the new name.
                        NimApplication.getInstance().getDaoSession().getChildBeanDao().update(child);
                    }
                } else {
                    user.setRealname(name);
                    NimApplication.getInstance().getDaoSession().getMembersBeanDao().update(user);
                }
                setResult(RESULT_OK, new Intent().putExtra("name", name));
                finish();
            }

            @Override
            public void onFail(String message) {
                // On failure the screen stays open with the typed name kept, so the user can
                // retry.
                MyToast.showToast(UpdateGuardianNameActivity.this, message);
            }
        });
    }
}

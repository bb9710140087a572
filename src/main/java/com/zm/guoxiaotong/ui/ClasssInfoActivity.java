/*
 * Shows the class found for an invitation code and, on confirmation, passes its details on to
 * ChildInfoActivity. init reads phone, verifyCode and invitationCode from the launching intent,
 * shows the code at once, and requests the class info from the server. The success callback fills
 * the school, alias and teacher labels and keeps the role list and school class in fields. The
 * next button checks those fields, so pressing it before a reply arrives, or after a failed
 * request, only shows a toast.
 */
package com.zm.guoxiaotong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ClassInfo;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.utils.MyToast;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ClasssInfoActivity extends BaseActivity {

    @BindView(R.id.classinfo_rootlayout)
    View rootLayout;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * These stay null until the class info request succeeds, and onClick relies on that to tell
     * loaded data from data still pending.
     */
    private List<ClassInfo.DataBean.RoleVoListBean> roleVoList;
    private ClassInfo.DataBean.SchoolClassBean schoolClass;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_classs_info);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        initToolBar("班级信息", getResources().getColor(R.color.color_titlebar), 112);
        // phone is kept in a field because it is forwarded to ChildInfoActivity, while verifyCode
        // is used only for this request.
        phone = getIntent().getStringExtra("phone");
        String verifyCode = getIntent().getStringExtra("verifyCode");
        //请求班级信息
        String invitationCode = getIntent().getStringExtra("invitationCode");
        tvCode.setText(invitationCode);
        Call<ClassInfo> call = NimApplication.getInstance().getServerApi().getSchoolClassInfo(phone, verifyCode, invitationCode);
        call.enqueue(new MyCallback<ClassInfo>() {
            @Override
            public void onSuc(Response<ClassInfo> response) {
                setData(response.body().getData());
                // The labels are filled before these fields are set, and all three reads come from
                // the same response body.
                roleVoList = response.body().getData().getRoleVoList();
                schoolClass = response.body().getData().getSchoolClass();

            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(ClasssInfoActivity.this, message);

            }
        });
    }

    private void setData(ClassInfo.DataBean data) {
        tvSchool.setText(data.getSchoolClass().getSchoolName());
        tvGrade.setText(data.getSchoolClass().getAlias());
        tvTeacher.setText(data.getSchoolClass().getTeacherName());
    }

    @OnClick({R.id.common_llleft, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_llleft:
                finish();
                break;
            case R.id.bt_next:
                // Either field being null means the request has not succeeded yet, so no intent is
                // built.
                if (roleVoList == null || schoolClass == null) {
                    MyToast.showToast(this, "未获取到班级信息");
                    return;
                }
                Intent intent = new Intent(this, ChildInfoActivity.class);
                // The list is cast to Serializable so that putExtra accepts it. schoolClass is
                // passed without a cast, so its type must already be one that putExtra takes.
                intent.putExtra("roleVoList", (Serializable) roleVoList);
                intent.putExtra("schoolClass", schoolClass);
                intent.putExtra("phone", phone);
                startActivity(intent);
                break;
        }
    }
}

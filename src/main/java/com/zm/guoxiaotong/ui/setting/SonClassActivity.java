/*
 * Shows the current child's class and submits a move to another class in two steps. A lookup by
 * invitation code stores the found class id in newClassId and shows the change button. The change
 * button then sends that id with the current child's id. newClassId is the state shared between
 * the two steps, and a change is refused until a lookup has set it.
 */
package com.zm.guoxiaotong.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.ClassMessageBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.MyToast;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The current child's class, and moving the child to another class: the new class is looked up by
 * its invitation code and shown before the move is confirmed.
 */
public class SonClassActivity extends BaseActivity implements View.OnClickListener {

    private EditText etCode;
    private TextView tvNewClass;
    private Button btChange;
    /**
     * Null until a lookup succeeds. A later lookup overwrites it, so the change uses the class
     * found last.
     */
    private String newClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_son_class);
        NimApplication.getInstance().addActivity(this);
        initToolBar("孩子班级", getResources().getColor(R.color.color_titlebar), 112);
        ContactsVosBean contact = NimApplication.getInstance().getCurrentContact();
        ((TextView) findViewById(R.id.sonclass_tvclass)).setText(contact == null ? "未填写" : contact.getClassName());
        etCode = (EditText) findViewById(R.id.sonclass_etcode);
        tvNewClass = (TextView) findViewById(R.id.sonclass_tvnewclass);
        btChange = (Button) findViewById(R.id.sonclass_btchange);
        findViewById(R.id.sonclass_btquery).setOnClickListener(this);
        btChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this guard, so a fast second tap on either one is dropped before any
        // request.
        if (ButtonUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.sonclass_btquery) {
            // The code is trimmed, so input of only spaces counts as empty and sends no request.
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                MyToast.showToast(this, "请输入班级邀请码");
                return;
            }
            Call<ClassMessageBean> call = NimApplication.getInstance().getServerApi().getClassMsgFromService(code);
            call.enqueue(new MyCallback<ClassMessageBean>() {
                @Override
                public void onSuc(Response<ClassMessageBean> response) {
                    // The data is used without a null check, so a success response must carry a
                    // class.
                    ClassMessageBean.DataBean data = response.body().getData();
                    newClassId = data.getClassId();
                    tvNewClass.setText(data.getSchoolName() + " " + data.getAlias());
                    // The change button is made visible here, after a successful lookup.
                    btChange.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail(String message) {
                    MyToast.showToast(SonClassActivity.this, message);
                }
            });
        } else if (v.getId() == R.id.sonclass_btchange) {
            ChildBean child = NimApplication.getInstance().getCurrentChild();
            // Returns without a message when there is no current child or no class has been looked
            // up yet.
            if (child == null || newClassId == null) {
                return;
            }
            Call<BaseModel> call = NimApplication.getInstance().getServerApi().SonChangeClassMsg(newClassId, child.getId());
            call.enqueue(new MyCallback<BaseModel>() {
                @Override
                public void onSuc(Response<BaseModel> response) {
                    // Closes the screen once the server accepts the transfer request.
                    MyToast.showToast(SonClassActivity.this, "转班申请已提交");
                    finish();
                }

                @Override
                public void onFail(String message) {
                    MyToast.showToast(SonClassActivity.this, message);
                }
            });
        }
    }
}

/*
 * Form for a parent to add a member, with a school label and fields for the student's name, phone
 * and relation. Views are only looked up; onClick acts only on the back button, which plays the
 * shake animation and closes the screen.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;

/**
 * 家长添加成员管理页面；
 */
public class PatriarchAddMemberAct extends Activity implements View.OnClickListener {
    private TextView TXTPlaceSchool;
    private EditText EditName, EditPhone, EditRelation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patriarch_add_member);
        initViews();
    }

    /**
     * 描	述： 前期控件初始化；
     */
    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleName)).setText("家长成员管理-添加");
        findViewById(R.id.BtnSubmit).setOnClickListener(this);

        TXTPlaceSchool = (TextView) findViewById(R.id.TXTPlaceSchool);// 所在的学校；
        EditName = (EditText) findViewById(R.id.EditName);// 学生名字；
        EditPhone = (EditText) findViewById(R.id.EditPhone);// 学生手机号；
        EditRelation = (EditText) findViewById(R.id.EditRelation);// 这个家长和学生的关系；
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The animation is started just before finish(), so the screen closes while the
                // shake runs.
                AnimUtils.shakeAnim(v);
                finish();
                break;
        }
    }
}

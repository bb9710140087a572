/*
 * Shows the school, student and class names from the RoleInfoBean passed as the "role" extra. The
 * edit button switches the screen into edit mode: it swaps the two text views for their edit
 * fields and shows the submit button.
 */
package com.zm.guoxiaotong.activity.role.patriarchManage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.widget.RoundImageView;

public class PatriarchInfoAct extends Activity implements View.OnClickListener {

    private RoleInfoBean roleInfoBean;
    private TextView BtnSubmit, TXTSchool, TXTPatriarchInfo, TXTRelation;
    private EditText EditPatriarchInfo, EditRelation;
    private ImageView edit;
    private RoundImageView ImgIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patriarch_info);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        edit = (ImageView) findViewById(R.id.edit);
        ImgIcon = (RoundImageView) findViewById(R.id.ImgIcon);
        TXTSchool = (TextView) findViewById(R.id.TXTSchoolName);
        TXTPatriarchInfo = (TextView) findViewById(R.id.TXTPatriarchInfo);
        EditPatriarchInfo = (EditText) findViewById(R.id.EditPatriarchInfo);
        TXTRelation = (TextView) findViewById(R.id.TXTRelation);
        EditRelation = (EditText) findViewById(R.id.EditRelation);
        BtnSubmit = (TextView) findViewById(R.id.BtnSubmit);
        edit.setOnClickListener(this);
        BtnSubmit.setOnClickListener(this);
        initData();
    }

    /**
     * Description:显示角色信息
     */
    private void initData() {
        // The "role" extra must be present; if it is missing, roleInfoBean is null and the next
        // line throws.
        roleInfoBean = (RoleInfoBean) getIntent().getSerializableExtra("role");
        // Each name is set only when it is non-null; otherwise the view keeps the text from the
        // layout.
        if (roleInfoBean.getSchoolName() != null) {
            TXTSchool.setText(roleInfoBean.getSchoolName());
        }
        if (roleInfoBean.getStudentName() != null) {
            // The student name goes into TXTPatriarchInfo and the class name into TXTRelation.
            TXTPatriarchInfo.setText(roleInfoBean.getStudentName());
        }
        if (roleInfoBean.getClassName() != null) {
            TXTRelation.setText(roleInfoBean.getClassName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AnimUtils.shakeAnim(v);
                finish();
                break;
            case R.id.edit:
                AnimUtils.shakeAnim(v);
                // The edit button hides itself, and nothing in this class shows the text views
                // again, so edit mode is entered only once per screen.
                edit.setVisibility(View.GONE);
                TXTPatriarchInfo.setVisibility(View.GONE);
                EditPatriarchInfo.setVisibility(View.VISIBLE);
                TXTRelation.setVisibility(View.GONE);
                EditRelation.setVisibility(View.VISIBLE);
                BtnSubmit.setVisibility(View.VISIBLE);
                break;
        }
    }
}

/*
 * Contacts privacy settings screen whose four check boxes act as one single-choice group. Every
 * click, including the back button, goes through onClick, which first clears all four boxes with
 * resetBtn and then checks only the clicked one, so after a box is clicked only that box is
 * checked. initData starts with the public option selected.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;

public class ContactsSettingAct extends Activity implements View.OnClickListener{
    private CheckBox CBPublic;
    private CheckBox CBPrivacy;
    private CheckBox CBPartVisible;
    private CheckBox CBPartInVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_setting);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.titleName)).setText("通讯录隐私设置");
        CBPublic = (CheckBox)findViewById(R.id.CBPublic);
        CBPrivacy= (CheckBox)findViewById(R.id.CBPrivacy);
        CBPartVisible= (CheckBox)findViewById(R.id.CBPartVisible);
        CBPartInVisible= (CheckBox)findViewById(R.id.CBPartInVisible);
        CBPublic.setOnClickListener(this);
        CBPrivacy.setOnClickListener(this);
        CBPartVisible.setOnClickListener(this);
        CBPartInVisible.setOnClickListener(this);
        initData();
    }
    private void initData (){
        CBPublic.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Clearing first is what makes the boxes exclusive; tapping a box that is already checked
        // leaves it checked instead of toggling it off.
        resetBtn();
        switch (v.getId())
        {
            case R.id.back:
                // The back press also passes through resetBtn, so all boxes are cleared just
                // before the screen closes.
                AnimUtils.shakeAnim(v);
                finish();
                break;
            case R.id.CBPublic:
                CBPublic.setChecked(true);
                break;
            case R.id.CBPrivacy:
                CBPrivacy.setChecked(true);
                break;
            case R.id.CBPartVisible:
                CBPartVisible.setChecked(true);
                break;
            case R.id.CBPartInVisible:
                CBPartInVisible.setChecked(true);
                break;
        }
    }

    private void resetBtn(){
        CBPublic.setChecked(false);
        CBPrivacy.setChecked(false);
        CBPartVisible.setChecked(false);
        CBPartInVisible.setChecked(false);
    }
}

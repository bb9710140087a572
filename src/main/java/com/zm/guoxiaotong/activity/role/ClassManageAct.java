/*
 * Hub screen for one class role. It shows the class name and role avatar from the RoleInfoBean
 * passed in as "role", and opens the course, member, permission and role-info screens. Only the
 * role-info screen is started for a result; when it returns OK, its picPath and nickName are
 * written into roleInfoBean and the avatar is reloaded. Leaving by the back button or the system
 * back key calls setResult(), which hands picPath, the current nickname and the incoming position
 * string back to the caller.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.role.classManage.ClassJurisdictionAct;
import com.zm.guoxiaotong.activity.role.classManage.ManageClassCourseAct;
import com.zm.guoxiaotong.activity.role.classManage.StudentListAct;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.widget.RoundImageView;

/**
 * 描	述：我的角色--班级管理（classManageAct）的主页面；
 */
public class ClassManageAct extends Activity implements View.OnClickListener {
    private TextView TXTSchoolName;// 班级名称的TextView
    private String position;// 表示身份的位置，用来区别；
    private String nickName;
    private RoleInfoBean roleInfoBean; // 用户基本信息
    private RoundImageView ImgIcon;// 用户头像；
    private static final int EDIT_ROLE_INFO = 0;// 账号信息；
    /**
     * Relative image path from the last successful role-info edit. It stays null until then, so a
     * picPath of null in the returned result means no new avatar was set during this visit.
     */
    private String pic_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_manage_second_edition);
        initViews();
    }

    /**
     * 描	述： 前期初始化控件；
     */
    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        ImgIcon = (RoundImageView) findViewById(R.id.ImgIcon);
        TXTSchoolName = (TextView) findViewById(R.id.TXTSchoolName);

        findViewById(R.id.BtnCourseManage).setOnClickListener(this);// 课程管理；
        findViewById(R.id.BtnClassManage).setOnClickListener(this);// 成员管理；
        findViewById(R.id.BtnClassJurisdiction).setOnClickListener(this);// 权限管理；
        findViewById(R.id.ll_roleInfo).setOnClickListener(this);// 角色信息；

        initData();
    }

    /**
     * 描	述： 初始化页面上的数据以及传值；
     */
    private void initData() {
        // position is never read here; it is only stored and echoed back to the caller in
        // setResult().
        position = getIntent().getStringExtra("position");
        roleInfoBean = (RoleInfoBean) getIntent().getSerializableExtra("role");// 获取我的角色；

        // The launching intent must carry a RoleInfoBean under "role". Every later step reads this
        // bean without a null check.
        TXTSchoolName.setText(roleInfoBean.getClassName());// 给classTextName控件赋值；
    }

    /**
     * 描	述：显示班级头像； 在onResume中执行；
     */
    private void setImageIcon() {
        ImgIcon.setBorderThickness(15);// 设置边界的宽度；
        ImgIcon.setBorderInsideColor(Color.rgb(232, 94, 95));// 背景色；

        // picRole is a relative path joined to the server base URL. An empty or null value falls
        // back to the bundled head-teacher drawable.
        if (!TextUtils.isEmpty(roleInfoBean.getPicRole())) {
            ImageLoader.getInstance().displayImage("http://campus.example/" + roleInfoBean.getPicRole(), ImgIcon);// 使用ImageLoader框架把图片加载进去；
        } else {
            ImgIcon.setImageResource(R.drawable.head_teacher_choice);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume when the role-info screen closes. So this reload
        // already sees any picRole written there, and the avatar is redrawn each time the screen
        // comes to the front.
        setImageIcon();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The result must be set before finish() so the caller receives it; onBackPressed
                // does the same for the system back key.
                setResult();
                AnimUtils.shakeAnim(v);
                finish();
                break;
            case R.id.BtnCourseManage:// 课程管理；
                startActivity(new Intent(this, ManageClassCourseAct.class).putExtra("role", roleInfoBean));
                break;
            case R.id.BtnClassJurisdiction:// 班级权限页面；
                startActivity(new Intent(this, ClassJurisdictionAct.class).putExtra("classId", roleInfoBean.getClassId()));
                break;
            case R.id.BtnClassManage:// 成员管理；
                startActivity(new Intent(this, StudentListAct.class).putExtra("role", roleInfoBean));
                break;
            case R.id.ll_roleInfo:// 角色信息；
                startActivityForResult(new Intent(this, MyRoleInfoActivity.class).putExtra("role", roleInfoBean), EDIT_ROLE_INFO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_ROLE_INFO:
                // The role-info screen sets RESULT_OK on both of its exit paths. Its nickName
                // therefore always overwrites the bean's value, even when the returned text is
                // empty.
                if (resultCode == RESULT_OK) {
                    pic_path = data.getStringExtra("picPath");// 保存图片的路径
                    nickName = data.getStringExtra("nickName");// 保存笔名；
                    roleInfoBean.setNickName(nickName);
                    // An empty picPath means no upload happened on the role-info screen, so the
                    // current avatar and picRole are kept.
                    if (!TextUtils.isEmpty(pic_path)) {
                        roleInfoBean.setPicRole(pic_path);
                        ImgIcon.setBorderThickness(15);
                        ImgIcon.setBorderInsideColor(Color.rgb(232, 94, 95));// 背景色；
                        ImageLoader.getInstance().displayImage("http://campus.example/" + pic_path, ImgIcon);// 使用ImageLoader框架把图片加载进去；
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 结果须在finish之前设置
        setResult();
        super.onBackPressed();
    }

    /**
     * 描	述：	设置返回的结果；
     */
    private void setResult() {
        // The nickname is taken from the bean rather than the field, so it reflects any edit
        // already received in onActivityResult.
        Intent data = new Intent();
        data.putExtra("picPath", pic_path);
        data.putExtra("nickName", roleInfoBean.getNickName());
        data.putExtra("position", position);
        setResult(RESULT_OK, data);
    }
}

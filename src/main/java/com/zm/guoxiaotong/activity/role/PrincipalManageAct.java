/*
 * Serves the principal role. It reads a RoleInfoBean and a list position from the launching
 * intent, shows the school name and avatar once, and routes buttons to course, class,
 * head-teacher, teacher, permission, mailbox and role-edit screens. Class and head-teacher
 * management share ManageClassAct and differ only by the "key" extra, 1 or 2. The role editor's
 * reply updates nickname and avatar in the bean. On leaving, setResult hands picture path,
 * nickname and position back to the caller.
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
import com.umeng.common.message.Log;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.message.MailboxListingAct;
import com.zm.guoxiaotong.activity.role.principalManage.ManageClassAct;
import com.zm.guoxiaotong.activity.role.principalManage.ManageCourseAct;
import com.zm.guoxiaotong.activity.role.principalManage.ManageTeacherAct;
import com.zm.guoxiaotong.activity.role.principalManage.SchoolJurisdictionAct;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.widget.RoundImageView;

/**
 * 园长管理
 * 
 */
public class PrincipalManageAct extends Activity implements View.OnClickListener {

	private RoundImageView ImgIcon;
	private TextView TXTSchoolName;
	private String pic_path;
	private String nickName;
	private String position;

	private RoleInfoBean roleInfoBean;

	/**
	 * Request code for the role editor, the only reply onActivityResult acts on. Every other
	 * screen is started without awaiting a result.
	 */
	private static final int EDIT_ROLE_INFO = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_principal_manage);
		initViews();

	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		ImgIcon = (RoundImageView) findViewById(R.id.ImgIcon);
		TXTSchoolName = (TextView) findViewById(R.id.TXTSchoolName);
		findViewById(R.id.BtnCourseManage).setOnClickListener(this);
		findViewById(R.id.BtnClassManage).setOnClickListener(this);
		findViewById(R.id.BtnClassTeacherManage).setOnClickListener(this);
		findViewById(R.id.BtnTeacherManage).setOnClickListener(this);
		findViewById(R.id.BtnSchoolJurisdiction).setOnClickListener(this);
		findViewById(R.id.BtnPrincipalMailbox).setOnClickListener(this);
		findViewById(R.id.ll_roleInfo).setOnClickListener(this);

		initData();
	}

	private void initData() {
		position = getIntent().getStringExtra("position");
		roleInfoBean = (RoleInfoBean) getIntent().getSerializableExtra("role");
		// The school name is set only when present, leaving the layout's text otherwise. The
		// avatar is drawn once here rather than on each resume.
		if (roleInfoBean.getSchoolName() != null) {
			TXTSchoolName.setText(roleInfoBean.getSchoolName());
		}
		setImgeIcon();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Logs the picture name, then applies border thickness 15 and a fixed reddish inner colour. It
	 * loads the image from the host prefix plus the name, or shows the principal default drawable
	 * when the name is empty.
	 */
	private void setImgeIcon(){
		Log.d("zs", "角色的图" + roleInfoBean.getPicRole());
		ImgIcon.setBorderThickness(15);
		ImgIcon.setBorderInsideColor(Color.rgb(232, 94, 95));
		if (!TextUtils.isEmpty(roleInfoBean.getPicRole())) {
			ImageLoader.getInstance().displayImage("http://img.school.example/" + roleInfoBean.getPicRole(), ImgIcon);
		}else {
			ImgIcon.setImageResource(R.drawable.publish_master_choice);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			setResult();
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.BtnCourseManage:// 课程管理
			startActivity(new Intent(PrincipalManageAct.this, ManageCourseAct.class).putExtra("role", roleInfoBean));
			break;
		case R.id.BtnClassManage:// 班级管理
			Intent intent = new Intent(PrincipalManageAct.this, ManageClassAct.class);
			intent.putExtra("role", roleInfoBean);
			// Key 1 opens ManageClassAct for class management; head-teacher management below opens
			// the same screen with key 2.
			intent.putExtra("key", 1);
			startActivity(intent);
			break;
		case R.id.ll_roleInfo:// 角色管理
			startActivityForResult(new Intent(PrincipalManageAct.this, MyRoleInfoActivity.class).putExtra("role", roleInfoBean), EDIT_ROLE_INFO);
			break;
		case R.id.BtnTeacherManage:// 老师管理
			startActivity(new Intent(PrincipalManageAct.this, ManageTeacherAct.class).putExtra("role", roleInfoBean));
			break;
		case R.id.BtnClassTeacherManage:// 班主任管理
			Intent intent1 = new Intent(PrincipalManageAct.this, ManageClassAct.class);
			intent1.putExtra("role", roleInfoBean);
			intent1.putExtra("key", 2);
			startActivity(intent1);
			break;
		case R.id.BtnPrincipalMailbox:// 园长信箱
			// The mailbox screen gets no extras, unlike the other screens, which receive the role
			// or the school id.
			startActivity(new Intent(PrincipalManageAct.this, MailboxListingAct.class));
			break;
		case R.id.BtnSchoolJurisdiction:// 权限管理
			startActivity(new Intent(PrincipalManageAct.this, SchoolJurisdictionAct.class).putExtra("schoolId", roleInfoBean.getSchoolId()));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case EDIT_ROLE_INFO:
			if (resultCode == RESULT_OK) {
				// pic_path keeps whatever came back, and the nickname always replaces the bean's.
				// The bean's picture and the image change only for a non-empty path, reusing the
				// border style of setImgeIcon.
				pic_path = data.getStringExtra("picPath");
				nickName = data.getStringExtra("nickName");
				roleInfoBean.setNickName(nickName);
				if (!TextUtils.isEmpty(pic_path)) {
					roleInfoBean.setPicRole(pic_path);
					ImgIcon.setBorderThickness(15);
					ImgIcon.setBorderInsideColor(Color.rgb(232, 94, 95));
					ImageLoader.getInstance().displayImage("http://img.school.example/" + pic_path, ImgIcon);
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// the result must be set before finishing, otherwise it is lost
		setResult();
		super.onBackPressed();
	}

	/**
	 * Packs picPath, the bean's current nickname and the original position string, matching the
	 * extras RoleManageAct reads. onBackPressed calls this before super, so the result exists when
	 * the activity finishes.
	 */
	private void setResult() {
		Intent intent = new Intent();
		intent.putExtra("picPath", pic_path);
		intent.putExtra("nickName", roleInfoBean.getNickName());
		intent.putExtra("position", position);
		setResult(RESULT_OK, intent);
	}
}

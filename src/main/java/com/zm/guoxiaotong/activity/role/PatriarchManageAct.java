/*
 * Lets a parent-role user manage that role. The launching intent supplies a RoleInfoBean under
 * "role" and a list position string, and the screen shows the school name and avatar. Buttons open
 * parent info, member management, member permissions and the role editor, each handed the bean or
 * its class id. A reply from the role editor changes the bean's nickname and avatar. Whenever the
 * screen closes through the back button, system back or a return from member management, setResult
 * packs picture path, nickname and position for the caller.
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
import com.zm.guoxiaotong.activity.role.patriarchManage.ManageMemberAct;
import com.zm.guoxiaotong.activity.role.patriarchManage.MemberJurisdictionAct;
import com.zm.guoxiaotong.activity.role.patriarchManage.PatriarchInfoAct;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.widget.RoundImageView;

public class PatriarchManageAct extends Activity implements View.OnClickListener{
	private RoundImageView ImgIcon;
	private TextView TXTSchoolName;
	private String pic_path;
	private String nickName;
	private String position;

	private RoleInfoBean roleInfoBean;
	/**
	 * Request code for the role editor. Member management uses the literal 1005 instead, and
	 * onActivityResult tells the two apart by these values.
	 */
	private static final int EDIT_ROLE_INFO = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patriarch_manage);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		ImgIcon=(RoundImageView) findViewById(R.id.ImgIcon);
		TXTSchoolName=(TextView) findViewById(R.id.TXTSchoolName);
		
		//家长信息
		findViewById(R.id.BtnPatriarchInfo).setOnClickListener(this);
		//成员管理
		findViewById(R.id.BtnMemberManage).setOnClickListener(this);
		//成员权限
		findViewById(R.id.BtnMemberJurisdiction).setOnClickListener(this);
		
		//角色信息
		findViewById(R.id.ll_roleInfo).setOnClickListener(this);
		
		initData();
	}
	private void initData(){
		position = getIntent().getStringExtra("position");
		roleInfoBean=(RoleInfoBean) getIntent().getSerializableExtra("role");
		// The "role" extra must yield a bean, since the school name, the avatar and every button
		// handler read it.
		TXTSchoolName.setText(roleInfoBean.getSchoolName());

	}
	private void setImageIcon() {
		
		ImgIcon.setBorderThickness(15);
		ImgIcon.setBorderInsideColor(Color.rgb(232, 94, 95));
		// The avatar is drawn from onResume, so it is reapplied each time the screen returns to
		// the front. An empty picture name falls back to the default drawable; otherwise the name
		// is appended to the image host prefix.
		if (!TextUtils.isEmpty(roleInfoBean.getPicRole())) {
			ImageLoader.getInstance().displayImage("http://img.school.example/" + roleInfoBean.getPicRole(), ImgIcon);
		}else {
			ImgIcon.setImageResource(R.drawable.perison_choice);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		setImageIcon();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			setResult();
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.ll_roleInfo://角色修改
			startActivityForResult(new Intent(PatriarchManageAct.this, MyRoleInfoActivity.class).putExtra("role", roleInfoBean), EDIT_ROLE_INFO);
			break;
		case R.id.BtnPatriarchInfo://家长信息
			startActivity(new Intent(PatriarchManageAct.this, PatriarchInfoAct.class).putExtra("role", roleInfoBean));
			break;
		case R.id.BtnMemberManage://成员管理
			startActivityForResult(new Intent(PatriarchManageAct.this, ManageMemberAct.class).putExtra("role", roleInfoBean),1005);
			break;
		case R.id.BtnMemberJurisdiction://成员权限管理
			startActivity(new Intent(PatriarchManageAct.this, MemberJurisdictionAct.class).putExtra("classId", roleInfoBean.getClassId()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// A null result intent is ignored for every request code, so neither the edit branch nor
		// the member-management branch runs.
		if (result != null) {
			switch (requestCode) {
			case EDIT_ROLE_INFO:
				if (resultCode == RESULT_OK) {
					pic_path = result.getStringExtra("picPath");
					nickName = result.getStringExtra("nickName");
					// The nickname is written back even when the extra is absent, while the bean's
					// picture and the image change only for a non-empty path.
					roleInfoBean.setNickName(nickName);
					if (!TextUtils.isEmpty(pic_path)) {
						roleInfoBean.setPicRole(pic_path);
						ImgIcon.setBorderThickness(15);
						ImgIcon.setBorderInsideColor(Color.rgb(232, 94, 95));
						ImageLoader.getInstance().displayImage("http://img.school.example/" + pic_path, ImgIcon);
					}
				}
				break;
				// Any non-null return from member management closes this screen too, passing the
				// current result up.
				case 1005://成员管理
					setResult();
					finish();
				default:
					break;
				}
		}
	}

	@Override
	public void onBackPressed() {
		// the result must be set before finishing, otherwise it is lost
		setResult();
		super.onBackPressed();
	}
	
	/**
	 * pic_path stays null until a role edit returns. The nickname is read from the bean, so an
	 * edited name is passed up even when no picture came back.
	 */
	private void setResult() {
		Intent intent = new Intent();
		intent.putExtra("picPath", pic_path);
		intent.putExtra("nickName", roleInfoBean.getNickName());
		intent.putExtra("position", position);
		setResult(RESULT_OK, intent);
	}
}

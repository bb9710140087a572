package com.zm.guoxiaotong.activity.dynamic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.ExitApplication;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表分享的activity
 */
public class AddShareAct2 extends Activity implements View.OnClickListener {

	private TextView titleName, send;

	private GridView gVExpression, gVPic;// 表情
	private CheckBox anonymity;
	private EditText editCount;
	private CustomDialog uploadPic_dialog, submit;
	private TextView btnSendScope;
	private ImageView iv_location;
	private TextView tv_location;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_share_new);
		
		initView();
		
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 初始化自定义控件
		uploadPic_dialog = new CustomDialog(this, "图片上传中...");
		submit = new CustomDialog(this, "发送中...");

		// 初始化控件
		findViewById(R.id.back).setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.titleName);
		send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(this);
		anonymity = (CheckBox) findViewById(R.id.anonymity);
		editCount = (EditText) findViewById(R.id.EditCount);
		gVExpression = (GridView) findViewById(R.id.GVExpression);
		gVPic = (GridView) findViewById(R.id.GVPic);
		btnSendScope = (TextView) findViewById(R.id.BtnSendScope);
		btnSendScope.setOnClickListener(this);
		findViewById(R.id.IVAssign).setOnClickListener(this);
		findViewById(R.id.IVPic).setOnClickListener(this);
		findViewById(R.id.IVExpression).setOnClickListener(this);
		findViewById(R.id.takePhoto_iv).setOnClickListener(this);
		iv_location = (ImageView) findViewById(R.id.IVLocation);
		iv_location.setOnClickListener(this);
		LinearLayout ll_location = (LinearLayout) findViewById(R.id.ll_location);
		tv_location = (TextView) findViewById(R.id.tv_location);

		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 初始化数据
		SharedPreferences sp = getSharedPreferences("guoxiaotong",
				Activity.MODE_PRIVATE);
		// The "roleInfo" extra has to be present, because its type id is used in every preference
		// key below.
		RoleInfoBean roleBean = (RoleInfoBean) getIntent().getSerializableExtra("roleInfo");
		// Send defaults are stored per role type, so typeId 3 reads "isDefault3", "sendRange3" and
		// so on.
		if (sp.getBoolean("isDefault" + roleBean.getTypeId(), false)) {
			sp.getString("sendRange" + roleBean.getTypeId(), "");
			sp.getString("sendScopeUserIds" + roleBean.getTypeId(), "");
			sp.getString("groupIds" + roleBean.getTypeId(), "");
		}


		// 初始化参数

		final Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", roleBean.getSchoolId() + "");

		// The "type" extra arrives as a string. If it is missing or not numeric, parseInt throws
		// and the screen is never set up.
		int type = Integer.parseInt(getIntent().getStringExtra("type"));
		// Only 0, 1, 2 and 4 are handled. Any other value keeps the layout's own title and
		// checkbox visibility.
		if(type == 0) {// 通知
			((TextView)findViewById(R.id.titleName)).setText("发布通知");
			anonymity.setVisibility(View.GONE);// 不显示匿名
		}else if(type == 1) {
			((TextView)findViewById(R.id.titleName)).setText("发布分享");
			anonymity.setVisibility(View.GONE);
		}else if(type == 2) {
			((TextView)findViewById(R.id.titleName)).setText("信箱");
			// The anonymity checkbox is shown only for type 2 (信箱).
			anonymity.setVisibility(View.VISIBLE);
		}else if(type == 4) {
			((TextView)findViewById(R.id.titleName)).setText("发布作业");
			anonymity.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			// The keyboard is hidden before finishing so it does not stay open over the next
			// screen.
			DataUtil.hideKeyboard(this);
			this.finish();
			break;
		}
	}

}

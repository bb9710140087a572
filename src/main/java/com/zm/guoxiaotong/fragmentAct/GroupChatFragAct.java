/*
 * A screen with two tabs for group chats, one showing EstablishFrg and one JoinFrg, plus an add
 * button that opens AddGroupChatAct when the user's role allows it. The role comes from the
 * launching intent's extras. Both fragments are created once in initData and swapped into
 * R.id.content with replace, and the screen opens on the first tab.
 */
package com.zm.guoxiaotong.fragmentAct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.message.AddGroupChatAct;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragment.groupChat.EstablishFrg;
import com.zm.guoxiaotong.fragment.groupChat.JoinFrg;
import com.zm.guoxiaotong.util.AnimUtils;

public class GroupChatFragAct extends FragmentActivity implements
		View.OnClickListener {
	private TextView TXTEstablish;
	private TextView TXTJoin;
	private EstablishFrg establishFrg;
	private JoinFrg joinFrg;
	private ImageView set;
	private RoleInfoBean roleInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chat);

		initViews();
	}

	/**
	 * replace takes out whatever fragment is in R.id.content before adding this one, so only one
	 * tab's fragment is attached at a time.
	 */
	public void changeFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, fragment).commit();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("选择群对话");
		TXTEstablish = (TextView) findViewById(R.id.TXTEstablish);
		TXTJoin = (TextView) findViewById(R.id.TXTJoin);
		TXTEstablish.setOnClickListener(this);
		TXTJoin.setOnClickListener(this);

		initData();
	}

	private void initData() {
		// Requires the launching intent to carry extras. The same extras are passed on to
		// AddGroupChatAct, which reads the role under "roleInfo".
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().get(
				"roleInfoBean");
		getIntent().putExtra("roleInfo", roleInfoBean);
		set = (ImageView) findViewById(R.id.set);
		set.setVisibility(View.VISIBLE);
		set.setImageResource(R.drawable.add_data);
		set.setOnClickListener(this);

		if (establishFrg == null) {
			establishFrg = new EstablishFrg();
		}
		if (joinFrg == null) {
			joinFrg = new JoinFrg();
		}
		onClick(TXTEstablish);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.TXTEstablish:
			appendStyle(0);
			changeFragment(establishFrg);
			break;
		case R.id.TXTJoin:
			appendStyle(1);
			changeFragment(joinFrg);
			break;
		case R.id.set:
			AnimUtils.shakeAnim(v);
			// Role 1 may always create a group. Roles 2 and 3 need teacherGroup to be "1", and
			// roles 4 and 5 need familyGroup to be "1". Role 6 is always refused, and any other id
			// does nothing. For example, role 4 with familyGroup "0" gets the refusal toast.
			switch (roleInfoBean.getRoleId()) {
			case 1:
				// The launching extras are forwarded, including the "roleInfo" entry added in
				// initData.
				startActivity(new Intent(GroupChatFragAct.this,
						AddGroupChatAct.class).putExtras(getIntent()
						.getExtras()));
				break;
			case 2:
				if (roleInfoBean.getSettingBean().getTeacherGroup()
						.equals("1")) {
					startActivity(new Intent(GroupChatFragAct.this,
							AddGroupChatAct.class).putExtras(getIntent()
							.getExtras()));
				} else {
					Toast.makeText(getApplicationContext(), "您未获得建群权限",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				if (roleInfoBean.getSettingBean().getTeacherGroup()
						.equals("1")) {
					startActivity(new Intent(GroupChatFragAct.this,
							AddGroupChatAct.class).putExtras(getIntent()
							.getExtras()));
				} else {
					Toast.makeText(getApplicationContext(), "您未获得建群权限",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case 4:
				if (roleInfoBean.getSettingBean().getFamilyGroup().equals("1")) {
					startActivity(new Intent(GroupChatFragAct.this,
							AddGroupChatAct.class).putExtras(getIntent()
							.getExtras()));
				} else {
					Toast.makeText(getApplicationContext(), "您未获得建群权限",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				if (roleInfoBean.getSettingBean().getFamilyGroup().equals("1")) {
					startActivity(new Intent(GroupChatFragAct.this,
							AddGroupChatAct.class).putExtras(getIntent()
							.getExtras()));
				} else {
					Toast.makeText(getApplicationContext(), "您未获得建群权限",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 6:
				Toast.makeText(getApplicationContext(), "您未获得建群权限",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void resetNav() {
		TXTEstablish.setBackgroundResource(R.drawable.edit_white_border);
		TXTEstablish.setTextColor(Color.BLACK);

		TXTJoin.setBackgroundResource(R.drawable.edit_white_border);
		TXTJoin.setTextColor(Color.BLACK);
	}

	/**
	 * pos 0 marks the first tab and 1 the second. Both are reset before the chosen one gets a red
	 * border and white text.
	 */
	private void appendStyle(int pos) {
		resetNav();
		switch (pos) {
		case 0:
			TXTEstablish.setBackgroundResource(R.drawable.edit_red_border);
			TXTEstablish.setTextColor(Color.WHITE);
			break;
		case 1:
			TXTJoin.setBackgroundResource(R.drawable.edit_red_border);
			TXTJoin.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}
}

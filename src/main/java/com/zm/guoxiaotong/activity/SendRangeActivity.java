/*
 * Hosts a contact picker with up to three tabs (all contacts, organisation, chat groups), each
 * backed by a fragment built lazily from the RoleInfoBean passed in the launching Intent. onCreate
 * inflates the layout and initView wires the listeners, then intData reads the extras, sets the
 * title and opens a first tab through onClick. onClick calls changeFragment to hide every fragment
 * and show the chosen one. On confirm, the public selection fields go back to the caller as result
 * extras, and they are also saved under per-type preference keys when the stored "default" flag is
 * on.
 */
package com.zm.guoxiaotong.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragment.contacts.AllContactFrag;
import com.zm.guoxiaotong.fragment.contacts.ObjectFrg;
import com.zm.guoxiaotong.fragment.contacts.SendGroupFrag;
import com.zm.guoxiaotong.util.Constants;

import java.util.List;

/**
 * 发送/通讯录 范围
 */
public class SendRangeActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView back;
	private RelativeLayout all_rl, concats_rl, chatGruop_rl;
	private FrameLayout content_fl;
	private View all_view, concats_view ,chatGruop_view;

	private TextView select_all_tv;
	// 全部联系人fragment
	private AllContactFrag allContactFrag;

	// 组织架构人
	private ObjectFrg objectFrg;
	//聊天组
	private SendGroupFrag sendGroupFrag;
	private Button sure_btn;
	private CheckBox defaut_cb;
	private SharedPreferences sp;
	private RoleInfoBean roleBean;
	/**
	 * Public, so code holding the activity can set them. On confirm, sendRange, sendScopeUserIds
	 * and groupIds are returned as result extras; selectedRoleCategory is only written to
	 * preferences.
	 */
	public String sendRange = "0,0,0";// 通知范围
	public String sendScopeUserIds = "";// 通知范围人员
	public String groupIds = "";// 通知范围内的组数
	public String selectedRoleCategory = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendrange_activity);
		initView();
	}

	/**
	 * Each fragment is hidden in its own committed transaction before the target is shown, so only
	 * the target stays visible. A target not yet added is removed and then added to content_fl;
	 * commits are queued in order, so the hides run before the add.
	 */
	public void changeFragment(Fragment targetFragment) {
		List<Fragment> fl = getSupportFragmentManager().getFragments();
		if (fl == null || fl.size() == 0) {

		} else {
			for (Fragment f : fl) {
				if (f != null)
					getSupportFragmentManager().beginTransaction().hide(f)
							.commit();
			}
		}
		if (targetFragment.isAdded())

			getSupportFragmentManager().beginTransaction()
					.show(targetFragment).commit();
		else {
			getSupportFragmentManager().beginTransaction().remove(targetFragment)
					.commit();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_fl, targetFragment).commit();
		}

	}
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		all_rl = (RelativeLayout) findViewById(R.id.all_rl);
		all_rl.setOnClickListener(this);
		all_view = findViewById(R.id.all_view);
		concats_rl = (RelativeLayout) findViewById(R.id.concats_rl);
		concats_rl.setOnClickListener(this);
		concats_view = findViewById(R.id.concats_view);
		chatGruop_rl = (RelativeLayout) findViewById(R.id.chatGruop_rl);
		chatGruop_rl.setOnClickListener(this);
		chatGruop_view =  findViewById(R.id.chatGruop_view);
		content_fl = (FrameLayout) findViewById(R.id.content_fl);

		select_all_tv = (TextView) findViewById(R.id.select_all_tv);

		defaut_cb = (CheckBox) findViewById(R.id.defaut_cb);
		sp = this.getSharedPreferences("guoxiaotong", MODE_PRIVATE);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);
		defaut_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Both branches store isChecked under the same key, so the preference
						// mirrors the checkbox. The key joins the user id, role id and type id:
						// with USER_ID 42, role 7 and type 3 it is "isDefault42_7_3". roleBean is
						// read here, and intData sets it before it calls setChecked.
						if (isChecked) {
							sp.edit()
									.putBoolean(
											"isDefault"
													+ Constants.Cache.USER_ID
													+ "_"
													+ roleBean.getUserRoleId()
													+ "_"
													+ roleBean.getTypeId(),
											isChecked).commit();
						} else {
							sp.edit()
									.putBoolean(
											"isDefault"
													+ Constants.Cache.USER_ID
													+ "_"
													+ roleBean.getUserRoleId()
													+ "_"
													+ roleBean.getTypeId(),
											isChecked).commit();

						}

					}
				});

		intData();
	}

	private void intData() {
		// The Intent must carry roleBean, since it is dereferenced by the log call.
		// sendScopeUserIds is overwritten here and becomes null when the extra is absent.
		sendScopeUserIds = getIntent().getStringExtra("sendScopeUserIds");
		roleBean = (RoleInfoBean) getIntent().getSerializableExtra(
				"roleBean");
		Log.i("1fff", "roleBean+" + roleBean.toString() + "sendScopeUserIds+"
				+ sendScopeUserIds);
		int key = this.getIntent().getExtras().getInt("key");
		
		TextView titleName = (TextView) findViewById(R.id.titleName);
		// A key of 1 gives the send-range title and 2 the contacts title; a missing key reads as
		// 0, and any other value keeps the layout's title.
		if (key == 1){
			titleName.setText("发送范围");
		}
		if (key == 2){
			titleName.setText("通讯录");
		}
		// Restores the stored default flag. setChecked fires the listener above only when the
		// state changes, and the listener then writes back the same value.
		defaut_cb.setChecked(sp.getBoolean("isDefault" + Constants.Cache.USER_ID + "_"
				+ roleBean.getUserRoleId() + "_" + roleBean.getTypeId(), false));
		// Only roleId 1 gets the all-contacts tab. Any other role has that tab hidden and opens on
		// the organisation tab, with its indicator already red.
		if (roleBean.getRoleId() != 1) {
			all_rl.setVisibility(View.GONE);
			concats_view.setBackgroundColor(this.getResources().getColor(
					R.color.red));
			onClick(concats_rl);
		} else {
			onClick(all_rl);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.all_rl:
			all_view.setBackgroundColor(this.getResources().getColor(R.color.red));
			concats_view.setBackgroundColor(this.getResources().getColor(
					R.color.white));
			chatGruop_view.setBackgroundColor(this.getResources().getColor(R.color.white));
			// Each fragment is built once and reused, so a tab keeps the same instance across
			// switches. The chosen tab's indicator turns red and the other two turn white.
			if (allContactFrag == null && roleBean != null)
				allContactFrag = new AllContactFrag(roleBean);

			changeFragment(allContactFrag);

			break;
		case R.id.concats_rl:
			all_view.setBackgroundColor(this.getResources().getColor(R.color.white));
			concats_view.setBackgroundColor(this.getResources().getColor(
					R.color.red));
			chatGruop_view.setBackgroundColor(this.getResources().getColor(R.color.white));
			if (objectFrg == null && roleBean != null)
				objectFrg = new ObjectFrg(roleBean);

			changeFragment(objectFrg);

			break;
		case R.id.chatGruop_rl:
			all_view.setBackgroundColor(this.getResources().getColor(R.color.white));
			concats_view.setBackgroundColor(this.getResources().getColor(
					R.color.white));
			chatGruop_view.setBackgroundColor(this.getResources().getColor(R.color.red));
			if (sendGroupFrag == null && roleBean != null)
				sendGroupFrag = new SendGroupFrag(roleBean);

			changeFragment(sendGroupFrag);

			break;
		case R.id.sure_btn:
			Intent data = new Intent();
			data.putExtra("sendRange", sendRange);
			data.putExtra("sendScopeUserIds", sendScopeUserIds);
			data.putExtra("groupIds", groupIds);
			// Result code 1003 carries the three selection extras back to the caller.
			setResult(1003, data);
			// Saved values are keyed by type id alone, e.g. type 3 gives "sendRange3". Each type
			// id therefore holds one saved selection, overwritten on every confirm while the flag
			// is set.
			if (sp.getBoolean("isDefault" + Constants.Cache.USER_ID + "_"
					+ roleBean.getUserRoleId() + "_" + roleBean.getTypeId(),
					false)) {
				sp.edit()
						.putString("sendRange" + roleBean.getTypeId(),
								sendRange)
						.putString("sendScopeUserIds" + roleBean.getTypeId(),
								sendScopeUserIds)
						.putString("groupIds" + roleBean.getTypeId(), groupIds)
						.putString(
								"selectedRoleCategory" + roleBean.getTypeId(),
								selectedRoleCategory).commit();
			}
			finish();
			break;
		default:
			break;
		}
	}
}

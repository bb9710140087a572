/*
 * Shows a two-tab contacts screen in which one fragment lists contacts and another lists group
 * chats, swapped inside the content frame by tab clicks. On creation it reads the role info from
 * the launching intent, adds the contact fragment and posts the user and role ids to the server
 * through an AsyncTask. A successful reply fills the contact fragment and is cached in preferences
 * under a per-user key. A per-user first-load flag decides whether a wait dialog appears, and it
 * is cleared only after a successful reply.
 */
package com.zm.guoxiaotong.activity.message;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.bean.RoleBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragment.groupChat.CantFrag;
import com.zm.guoxiaotong.fragment.groupChat.ContactFragment;
import com.zm.guoxiaotong.fragment.groupChat.GroupChartFrag;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/****************************************
 * 功能：联系人界面
 ****************************************/
public class AddressBookAct1 extends FragmentActivity implements
		View.OnClickListener {
	private LinearLayout TXTGroupChat;
	private View canta_view;
	private FrameLayout content;
	private GroupChartFrag groupChartFrag;
	private LinearLayout contacts_ll;
	private CantFrag createFrag;
	private View gruopChart_view;
	private RoleInfoBean roleInfoBean;
	ContactFragment contactFragment;

	// 是否是第一次进入联系人
	private boolean isFirstLoad;
	// 加载等待提示框
	private CustomDialog dialog = null;
	/**
	 * Replaced, not refilled, by each successful load, so outside holders of the old list do not
	 * see new data.
	 */
	public List<RoleBean> roleBeans;
	/**
	 * Comes from the intent extra and chooses both the request's roleId and the cache key used
	 * after loading.
	 */
	public boolean showAllContact;
	// 分组，转list
	private List<Map<String, GroupChatBean>> splitList;

	private List<Map<String, GroupChatBean>> listData;
	private List<GroupChatBean> groups;
	private List<GroupChatBean> joinGroups;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.activity_address_book1);
		initView();

	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.TXTAddGroupChat).setOnClickListener(this);
		findViewById(R.id.contacts_ll).setOnClickListener(this);
		findViewById(R.id.TXTGroupChat).setOnClickListener(this);
		canta_view = findViewById(R.id.canta_view);
		gruopChart_view = findViewById(R.id.gruopChart_view);
		content = (FrameLayout) findViewById(R.id.content);
		findViewById(R.id.EditSearch).setOnClickListener(this);
		showAllContact = getIntent().getBooleanExtra("showAllContact", false);

		// Must run after showAllContact is read above, because initData builds the request from
		// it.
		initData();

	}

	@SuppressWarnings("unchecked")
	private void initData() {

		dialog = new CustomDialog(this, "初次加载联系人数据，请稍候...");
		// The launching intent must carry extras holding "roleInfo"; with no extras, getExtras()
		// returns null and this line throws.
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().get("roleInfo");
		roleBeans = new ArrayList<RoleBean>();

		createFrag = new CantFrag();
		createFrag.setRoleInfoBean(roleInfoBean);
		// Only the contact fragment is added here, so contacts are the default tab; the group chat
		// fragment is added on the first click of its tab.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content, createFrag).commit();

		groupChartFrag = new GroupChartFrag();
		groupChartFrag.setRoleInfoBean(roleInfoBean);

		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		// For example, showAllContact true sends {userId, roleId:"0"}, while false sends the
		// role's id plus its typeId.
		if (this.showAllContact) {
			pair.put("roleId", "0");
		} else {
			pair.put("roleId", roleInfoBean.getRoleId() + "");
			pair.put("typeId", roleInfoBean.getTypeId());
		}

		// The post runs off the main thread, and its reply is handled on the main thread in
		// onPostExecute.
		new ContactAsync().execute(pair);

	}



	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		case R.id.TXTAddGroupChat:
			// 按角色判断建群权限
			switch (roleInfoBean.getRoleId()) {
			case 1:
				startActivity(new Intent(AddressBookAct1.this,
						AddGroupChatAct.class).putExtras(getIntent()
						.getExtras()));
				break;
			case 2:
				if (roleInfoBean.getSettingBean().getTeacherGroup().equals("1")) {
					startActivity(new Intent(AddressBookAct1.this,
							AddGroupChatAct.class).putExtras(getIntent()
							.getExtras()));
				} else {
					Toast.makeText(AddressBookAct1.this, "您未获得建群权限",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				if (roleInfoBean.getSettingBean().getTeacherGroup().equals("1")) {
					startActivity(new Intent(AddressBookAct1.this,
							AddGroupChatAct.class).putExtras(getIntent()
							.getExtras()));
				} else {
					Toast.makeText(getApplicationContext(), "您未获得建群权限",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				if (roleInfoBean.getSettingBean().getFamilyGroup().equals("1")) {
					startActivity(new Intent(AddressBookAct1.this,
							AddGroupChatAct.class).putExtras(getIntent()
							.getExtras()));
				} else {
					Toast.makeText(getApplicationContext(), "您未获得建群权限",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				if (roleInfoBean.getSettingBean().getFamilyGroup().equals("1")) {
					startActivity(new Intent(AddressBookAct1.this,
							AddGroupChatAct.class).putExtras(getIntent()
							.getExtras()));
				} else {
					Toast.makeText(getApplicationContext(), "您未获得建群权限",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 6: // 该角色没有建群功能
				Toast.makeText(getApplicationContext(), "您未获得建群权限",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			break;
		case R.id.EditSearch:
			i = new Intent(this, AdvancedSearchAct.class);
			Bundle b = new Bundle();
			// The search screen receives the role info under the key "roleInfoBean", not
			// "roleInfo".
			b.putSerializable("roleInfoBean", roleInfoBean);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.contacts_ll:

			// Switches to the contacts tab, then marks it by turning its indicator red and the
			// other one gray.
			getSupportFragmentManager().beginTransaction().hide(groupChartFrag)
					.commit();
			if (createFrag.isAdded()) {
				getSupportFragmentManager().beginTransaction().show(createFrag)
						.commit();
			} else {
				getSupportFragmentManager().beginTransaction()
						.remove(createFrag).commit();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.content, createFrag).commit();
			}
			canta_view.setBackgroundColor(getResources().getColor(R.color.red));
			gruopChart_view.setBackgroundColor(getResources().getColor(
					R.color.background_gray_light));
			break;
		case R.id.TXTGroupChat:

			// Mirror of the contacts branch: hides contacts, shows or adds the group chat
			// fragment, and swaps the indicator colors.
			getSupportFragmentManager().beginTransaction().hide(createFrag)
					.commit();

			if (groupChartFrag.isAdded()) {
				getSupportFragmentManager().beginTransaction()
						.show(groupChartFrag).commit();
			} else {
				getSupportFragmentManager().beginTransaction()
						.remove(groupChartFrag).commit();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.content, groupChartFrag).commit();
			}
			canta_view.setBackgroundColor(getResources().getColor(
					R.color.background_gray_light));
			gruopChart_view.setBackgroundColor(getResources().getColor(
					R.color.red));
			break;
		}
	}

	// 加载联系人列表AsyncTask
	class ContactAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {

			// 按用户判断是否首次加载
			isFirstLoad = PreferenceUtil.readBoolean(AddressBookAct1.this,
					"first_load_contacts" + Constants.Cache.USER_ID, true);
			if (isFirstLoad) {
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// Stays null when the post throws, which onPostExecute reports as a network failure.
			String result = null;
			try {
				result = NetWorkUtil.doPost(
						"http://lbs.example:8888/csCampus/dynamic/contact.page",
						params[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Cancelled whether or not it was shown, since the dialog exists from initData onward.
			if (dialog != null) {
				dialog.cancel();
			}
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					roleBeans.clear();
					// Only code "0" counts as success; "members" is parsed by Gson into the
					// RoleBean list that feeds the adapter and the click listeners.
					if (jsonObject.getString("code").equals("0")) {
						roleBeans = new Gson().fromJson(
								jsonObject.getString("members"),
								new TypeToken<List<RoleBean>>() {
								}.getType());
						createFrag.adapter.refresh(roleBeans);
						Log.d("lhq", "联网拿到数据");

						// 为联系人列表设置点击监听事件
						createFrag.setChildClikListener(roleBeans);

						groups = new ArrayList<GroupChatBean>();
						joinGroups = new ArrayList<GroupChatBean>();
						listData = new ArrayList<Map<String, GroupChatBean>>();
						splitList = new ArrayList<Map<String, GroupChatBean>>();
						groups.clear();
						joinGroups.clear();

						List<GroupChatBean> cacheGroups = null;
						cacheGroups = new Gson().fromJson(
								jsonObject.getString("group"),
								new TypeToken<List<GroupChatBean>>() {
								}.getType());

						// A group goes to groups when its createId equals the numeric user id, for
						// example createId 42 with USER_ID "42"; otherwise it goes to joinGroups.
						// A non-numeric USER_ID throws here, which the catch below handles after
						// the contacts were already shown.
						for (GroupChatBean groupchat : cacheGroups) {
							if (groupchat.getCreateId() == Integer
									.parseInt(Constants.Cache.USER_ID)) {
								groups.add(groupchat);
							} else {
								joinGroups.add(groupchat);
							}
						}
						
						// Written only on success, so a failed or "-2" reply keeps the wait dialog
						// for the next visit.
						PreferenceUtil.writeBoolean(AddressBookAct1.this,
								"first_load_contacts" + Constants.Cache.USER_ID,
								false);
						// When showing all contacts the key is "addressBook" plus the user id;
						// otherwise the user-role id is appended, so each role's reply is cached
						// separately.
						if (showAllContact) {
							PreferenceUtil.writeString(AddressBookAct1.this,
									"addressBook" + Constants.Cache.USER_ID,
									result);
						} else {
							PreferenceUtil.writeString(AddressBookAct1.this,
									"addressBook" + Constants.Cache.USER_ID
											+ roleInfoBean.getUserRoleId(),
									result);
						}
					} else if (jsonObject.getString("code").equals("-2")) {
						Toast.makeText(AddressBookAct1.this,
								jsonObject.getString("msg"), 0).show();
					}
				} catch (Exception e) {
					// JSON or parsing errors are only printed, leaving the screen as it was before
					// the reply.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(AddressBookAct1.this, "加载数据失败，请检查网络", 0)
						.show();
			}
		}
	}
}

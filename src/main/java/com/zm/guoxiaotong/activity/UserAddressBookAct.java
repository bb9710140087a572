/*
 * Shows the signed-in user's contacts grouped in an expandable list, first from a JSON response
 * cached in preferences and then from a network request for the selected role. The selected role
 * starts as the first cached role and can be changed through a popup, which reaches mhandler as
 * message 13; the handler picks the new role and starts another ContactAsync. ContactAsync posts
 * the parameters and, on code "0", replaces roleBeans with the parsed members, saves the raw
 * response as the new cache, and refreshes the adapter. Tapping a contact opens a chat only when
 * the current role id and its chat setting permit it.
 */
package com.zm.guoxiaotong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.message.AdvancedSearchAct;
import com.zm.guoxiaotong.adapter.AddressBookAdapter;
import com.zm.guoxiaotong.adapter.RoleAdapter;
import com.zm.guoxiaotong.bean.RoleBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.popup.SelectRolePopupWindow;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAddressBookAct extends BaseActivity implements OnClickListener {

	private ImageView role;
	private View location;
	private CustomDialog registerDialog;
	/**
	 * Only the first ContactAsync shows the loading dialog; onPostExecute clears this flag, so
	 * later role switches load without it.
	 */
	private boolean isFirstIn = true;
	private ExpandableListView roleExpandableListView;
	/**
	 * Replaced wholesale by Gson parsing from the cache or the network, so the adapter is
	 * refreshed with the new list each time.
	 */
	private List<RoleBean> roleBeans;
	private AddressBookAdapter adapter;
	/**
	 * Its role and type ids are sent with each request and its role id selects the chat rule on a
	 * child click; it stays null when the cached role list is empty.
	 */
	private RoleInfoBean roleInfoBean;// 角色信息
	private SelectRolePopupWindow selectFunction;// 角色切换的popupWindow
	/**
	 * Created on each tap of the role button; the handler uses it to mark the chosen row, so
	 * message 13 assumes the popup was opened first.
	 */
	private RoleAdapter roleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_address_book);
		initViews();
		// Translucent status and navigation bars are requested only on API 19 and later, where
		// these window flags exist.
		if (Build.VERSION.SDK_INT >= 19) {// >=4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	private void initViews() {
		registerDialog 
				= new CustomDialog(this,"正在加载中...");
		// Touching outside does not close the loading dialog, so it stays up until onPostExecute
		// cancels it.
		registerDialog.setCanceledOnTouchOutside(false);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("我的通讯录");
		role = (ImageView) findViewById(R.id.role);
		location = (View) findViewById(R.id.location);
		roleExpandableListView = 
				(ExpandableListView) findViewById(R.id.roleExpandableListView);
		// 搜索键
		findViewById(R.id.TXTSearch).setOnClickListener(this);
		findViewById(R.id.BtnKF).setOnClickListener(this);
		role.setOnClickListener(this);
		// initData uses the list view and dialog found above, so it runs last.
		initData();
	}

	private void initData() {
		roleBeans = new ArrayList<RoleBean>();

		roleBeans.clear();

		// Without cached roles, roleInfoBean stays null and the network request at the end is
		// skipped, so only cached contacts, if any, are shown.
		if (Constants.Cache.ROLES_INFO != null
				&& Constants.Cache.ROLES_INFO.size() > 0) {
			if(Constants.Cache.ROLES_INFO.get(0).getNickName()!=null){
				if (Constants.Cache.ROLES_INFO.get(0).getNickName().trim().length() != 0) {
				} else {
				}
			}
			
			roleInfoBean = Constants.Cache.ROLES_INFO.get(0);// 默认是全部角色
		}

		// The adapter starts with the empty list; cache or network results later replace its data
		// through refresh.
		adapter = new AddressBookAdapter(roleBeans, this);
		roleExpandableListView.setAdapter(adapter);
		roleExpandableListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// A null role cache and an empty one give the same failure toast and open no chat.
				if (Constants.Cache.ROLES_INFO == null) {
					Toast.makeText(getApplicationContext(), "角色信息获取失败", 0)
					.show();
				} else if (Constants.Cache.ROLES_INFO.size() == 0) {
					Toast.makeText(getApplicationContext(), "角色信息获取失败", 0)
					.show();
				} else {

					// Role 1 may chat without a setting check, 2 and 3 need the teacher setting
					// "1", 4 and 5 the family setting, 6 the student setting, and any other id
					// does nothing. In each allowed case the tapped contact's user id is compared
					// with the signed-in user, and only another user's login name is passed to
					// ChatActivity as "userId".
					switch (roleInfoBean.getRoleId()) {
					case 1:
						if (roleBeans
								.get(groupPosition)
								.getUserBean()
								.get(childPosition)
								.getUserId()
								.equals(Constants.Cache.USER_ID)) {
							Toast.makeText(getApplicationContext(),
									"不能和自己聊天", 0).show();
							return false;
						} else {
							Intent intent = new Intent(
									UserAddressBookAct.this,
									ChatActivity.class);
							// 获取到username
							intent.putExtra(
									"userId",
									""
											+ roleBeans
											.get(groupPosition)
											.getUserBean()
											.get(childPosition)
											.getLoginName());
							startActivity(intent);
						}
						break;
					case 2:
						if (roleInfoBean.getSettingBean().getTeacherChat()
								.equals("1")) {

							if (roleBeans.get(groupPosition).getUserBean()
									.get(childPosition).getUserId()
									.equals(Constants.Cache.USER_ID)) {
								Toast.makeText(
										getApplicationContext(),
										"不能和自己聊天", 0).show();
								return false;
							} else {
								Intent intent = new Intent(
										UserAddressBookAct.this,
										ChatActivity.class);
								// 获取到username
								intent.putExtra(
										"userId",
										""
												+ roleBeans
												.get(groupPosition)
												.getUserBean()
												.get(childPosition)
												.getLoginName());
								startActivity(intent);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"您未获得私聊权限", 0).show();
						}
						break;
					case 3:
						if (roleInfoBean.getSettingBean().getTeacherChat()
								.equals("1")) {

							if (roleBeans.get(groupPosition).getUserBean()
									.get(childPosition).getUserId()
									.equals(Constants.Cache.USER_ID)) {
								Toast.makeText(
										getApplicationContext(),
										"不能和自己聊天", 0).show();
								return false;
							} else {
								Intent intent = new Intent(
										UserAddressBookAct.this,
										ChatActivity.class);
								// 获取到username
								intent.putExtra(
										"userId",
										""
												+ roleBeans
												.get(groupPosition)
												.getUserBean()
												.get(childPosition)
												.getLoginName());
								startActivity(intent);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"您未获得私聊权限", 0).show();
						}
						break;
					case 4:
						if (roleInfoBean.getSettingBean().getFamilyChat()
								.equals("1")) {

							if (roleBeans.get(groupPosition).getUserBean()
									.get(childPosition).getUserId()
									.equals(Constants.Cache.USER_ID)) {
								Toast.makeText(
										getApplicationContext(),
										"不能和自己聊天", 0).show();
								return false;
							} else {
								Intent intent = new Intent(
										UserAddressBookAct.this,
										ChatActivity.class);
								// 获取到username
								intent.putExtra(
										"userId",
										""
												+ roleBeans
												.get(groupPosition)
												.getUserBean()
												.get(childPosition)
												.getLoginName());
								startActivity(intent);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"您未获得私聊权限", 0).show();
						}
						break;
					case 5:
						if (roleInfoBean.getSettingBean().getFamilyChat()
								.equals("1")) {

							if (roleBeans.get(groupPosition).getUserBean()
									.get(childPosition).getUserId()
									.equals(Constants.Cache.USER_ID)) {
								Toast.makeText(
										getApplicationContext(),
										"不能和自己聊天", 0).show();
								return false;
							} else {
								Intent intent = new Intent(
										UserAddressBookAct.this,
										ChatActivity.class);
								// 获取到username
								intent.putExtra(
										"userId",
										""
												+ roleBeans
												.get(groupPosition)
												.getUserBean()
												.get(childPosition)
												.getLoginName());
								startActivity(intent);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"您未获得私聊权限", 0).show();
						}
						break;
					case 6:
						if (roleInfoBean.getSettingBean().getStuChat()
								.equals("1")) {

							if (roleBeans.get(groupPosition).getUserBean()
									.get(childPosition).getUserId()
									.equals(Constants.Cache.USER_ID)) {
								Toast.makeText(
										getApplicationContext(),
										"不能和自己聊天", 0).show();
								return false;
							} else {
								Intent intent = new Intent(
										UserAddressBookAct.this,
										ChatActivity.class);
								// 获取到username
								intent.putExtra(
										"userId",
										""
												+ roleBeans
												.get(groupPosition)
												.getUserBean()
												.get(childPosition)
												.getLoginName());
								startActivity(intent);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"您未获得私聊权限", 0).show();
						}
						break;
					default:
						break;
					}
				}
				// Every path returns false, so this listener never reports the click as handled.
				return false;
			}

		});

		// 读取上次缓存 然后刷新数据
		String contact_cache = PreferenceUtil.readString(this,
				"contact_result_allroles" + Constants.Cache.USER_ID);
		// The cache key ends with the user id, so each signed-in user reads a separate entry;
		// onPostExecute writes the same key after a successful load.
		if (!TextUtils.isEmpty(contact_cache)) {
			JSONObject obj;
			try {
				obj = new JSONObject(contact_cache);
				Gson gson = new Gson();

				// The cache holds the whole server response, so members are read from its
				// "members" field exactly as with live data.
				roleBeans = gson.fromJson(obj.getString("members"),
						new TypeToken<List<RoleBean>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.refresh(roleBeans);
			Log.d("lhq", "读取缓存" + roleBeans.size());
		}

		// 默认的是全部角色 
		if (roleInfoBean == null) return;
		// The ids go as strings; for example role id 2 and type id 5 become "2" and "5".
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("roleId", roleInfoBean.getRoleId() + "");
		pair.put("typeId", roleInfoBean.getTypeId()+"");
		// The request runs even after cached data is shown, so the list is replaced with fresh
		// results when they arrive.
		new ContactAsync().execute(pair);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.role:
			AnimUtils.shakeAnim(v);

			// The popup's previously selected row is stored per user in preferences and defaults
			// to "0", the first role.
			String position =PreferenceUtil.readString(this, "selected_role_"
					+ Constants.Cache.USER_ID, "0");

			roleAdapter = new RoleAdapter(
					Constants.Cache.ROLES_INFO, UserAddressBookAct.this, position);

			// mhandler is passed so the choice can come back as message 13, whose arg1 the handler
			// reads as a row index.
			selectFunction = new SelectRolePopupWindow(this,
					mhandler, Constants.Cache.ROLES_INFO, roleAdapter, 0);

			roleAdapter.refresh(Constants.Cache.ROLES_INFO);
			
			selectFunction.showPopupWindow(this, location);

			break;

		case R.id.TXTSearch:
			Intent intent = new Intent(this, AdvancedSearchAct.class);
			Bundle bundle = new Bundle();
			// The current role goes to the search screen as a serializable extra; it is null when
			// no roles were cached.
			bundle.putSerializable("roleInfoBean", roleInfoBean);
			intent.putExtras(bundle);
			startActivity(intent);

			break;

		case R.id.BtnKF:
			AnimUtils.shakeAnim(v);
			intent = new Intent(UserAddressBookAct.this, ChatActivity.class);
			// The fixed "kefu" id is passed in place of a contact's login name.
			intent.putExtra("userId","kefu");
			startActivity(intent);
			break;

		default:
			break;

		}

	}

	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 13:
				// arg1 indexes Constants.Cache.ROLES_INFO and is used both to mark the popup row
				// and to pick the new role.
				int position = msg.arg1;

				Log.i("1fff", "window弹窗传过来的position=" + position);
				roleAdapter.refreshSelectedPosition(position);
				roleInfoBean = Constants.Cache.ROLES_INFO.get(position);

				if (roleInfoBean.getNickName() != null) {
					if (roleInfoBean.getNickName().trim().length() != 0) {
					} else {
					}
				}
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("userId", Constants.Cache.USER_ID);
				// The all-roles entry sends roleId "0" without a typeId and resets roleInfoBean to
				// the first cached role; any other role sends its own role and type ids.
				if (roleInfoBean.getRoleName() == "全部角色"
						|| roleInfoBean.getRoleName().equals("全部角色")) {
					pair.put("roleId", "0");
					roleInfoBean = Constants.Cache.ROLES_INFO.get(0);// 默认值
				} else {

					pair.put("roleId", roleInfoBean.getRoleId() + "");
					pair.put("typeId", roleInfoBean.getTypeId() + "");
				}
				// isFirstIn is already false by now, so switching roles shows no loading dialog.
				new ContactAsync().execute(pair);
				Log.i("1fff", pair.toString());
				break;
			}

		};

	};

	/**
	 * Posts one parameter map in the background and applies the response on the UI thread.
	 */
	class ContactAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {
			if (isFirstIn) {
				registerDialog.show();
			}
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// Any network failure is logged and leaves res null, which onPostExecute skips.
				res = NetWorkUtil.doPost("http://contacts.example:8888/csCampus/dynamic/contact.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.v("fwj", "联系人====" + res);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (registerDialog != null) {
				registerDialog.cancel();
			}
			isFirstIn = false;
			JSONObject jo = null;
			try {
				if (result != null) {
					jo = new JSONObject(result);
					// The list is cleared before the code is checked, so a "-2" or any other
					// non-zero code refreshes the adapter with an empty list.
					roleBeans.clear();
					if (jo.getString("code").equals("0")) {
						Gson gson = new Gson();

						roleBeans = gson.fromJson(jo.getString("members"),
								new TypeToken<List<RoleBean>>() {
						}.getType());
						// Only a code "0" response is saved, so the cache always holds a full
						// successful response for the next start.
						PreferenceUtil.writeString(UserAddressBookAct.this,
								"contact_result_allroles" + Constants.Cache.USER_ID, result);

						Log.d("lhq", "拿到数据" + roleBeans.size());
					} else if (jo.getString("code").equals("-2")) {
						Toast.makeText(UserAddressBookAct.this,
								jo.getString("msg"), 0).show();
					}

					adapter.refresh(roleBeans);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Builds a dialog from textshowdialog: the dial button calls msg as a tel: number, and the
	 * info button opens a chat with "kefu"; both dismiss the dialog.
	 */
	private Dialog SmileCatDialog(Context context, final String msg) {

		View v = LayoutInflater.from(context).inflate(
				R.layout.textshowdialog, null);
		FrameLayout layout = (FrameLayout) v.findViewById(R.id.dialog_view2);
		final Dialog smileDialog = new Dialog(context,
				R.style.catDialog);

		v.findViewById(R.id.BtnDial).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						AnimUtils.shakeAnim(v);
						smileDialog.dismiss();
						Intent intent = new Intent();
						// ACTION_CALL places the call directly instead of only opening the dialer.
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + msg));
						startActivity(intent);
					}
				});

		v.findViewById(R.id.BtnInfo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimUtils.shakeAnim(v);
				Intent intent = new Intent(
						UserAddressBookAct.this,
						ChatActivity.class);
				intent.putExtra("userId","kefu");
				startActivity(intent);
				smileDialog.dismiss();
			}
		});
		smileDialog.setCancelable(true);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// These margins are in pixels, as FrameLayout.LayoutParams margins are.
		layoutParams.leftMargin = 20;
		layoutParams.rightMargin = 20;
		smileDialog.setContentView(layout, layoutParams);
		return smileDialog;
	}

}

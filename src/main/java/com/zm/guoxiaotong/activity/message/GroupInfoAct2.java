/*
 * Shows and manages one chat group, identified by the Hyphenate group id passed in the "groupId"
 * intent extra. It resolves that id to the Hyphenate EMGroup and to the locally stored
 * GroupChatBean, then loads the member list from the app server. The owner, whose cached user id
 * matches the bean's createId, can rename the group, add members or dissolve it; anyone else can
 * only leave it. Each change is sent to the app server first, and the Hyphenate side is updated
 * from the worker tasks. The shared fields huanxinId, groupId, groupChatBean, contact and nickName
 * carry state between the click handlers, the dialogs and the AsyncTask callbacks.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.AddMemberAdapter;
import com.zm.guoxiaotong.bean.ClassesBean;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.database.GroupDataBaseService;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.ToastUtil;
import com.zm.guoxiaotong.widget.ItemGridView;
import com.zm.guoxiaotong.widget.RoundImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：在环信里面创建的一个群，传入环信groupid
 */
public class GroupInfoAct2 extends Activity implements View.OnClickListener {
	private ItemGridView group_GVMember;
	private AddMemberAdapter adapter;
	private GroupDataBaseService db;
	private GroupChatBean groupChatBean;
	private ClassesBean editClassBean;
	private EditText editText;
	private TextView tv_group_number, tv_group_name, tv_group_describe, tv_buttn_group, titleName;
	private RoundImageView iv_group_image;
	private ImageView iv_switch, iv_remove_group, add_person;
	private RelativeLayout rl_remove_;
	private List<UserBean> members;
	/**
	 * Members picked in SeleteGroupMemberAct. They are kept here so that the addMember callback
	 * can pass the same people on to Hyphenate after the server accepts them.
	 */
	private List<UserBean> contact;
	/**
	 * Hyphenate group id read from the intent. It is used for every EMClient group call and as the
	 * key into the local group database.
	 */
	private String huanxinId;
	private String nickName;
	/**
	 * App-server group id, taken from the stored bean as a string. It is sent as "groupId" in
	 * every server request.
	 */
	private String groupId;
	private EMGroup group;
	EditText et_edit_role_nickname_dinalog;
	TextView tv_edit_role_nickname_dinalog_Submit;
	/**
	 * Rename dialog, rebuilt by editGroupNickNameDialog on each rename.
	 * submitEditGroupNickNameRequest closes it through this field.
	 */
	private AlertDialog dialog;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info2);
		initViews();
	}

	private void initViews() {
		tv_group_number = (TextView) findViewById(R.id.tv_group_number);
		group_GVMember = (ItemGridView) findViewById(R.id.group_GVMember);
		iv_group_image = (RoundImageView) findViewById(R.id.iv_group_image);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_group_describe = (TextView) findViewById(R.id.tv_group_describe);

		rl_remove_ = (RelativeLayout) findViewById(R.id.rl_remove);
		iv_remove_group = (ImageView) findViewById(R.id.iv_remove_group);
		tv_buttn_group = (TextView) findViewById(R.id.tv_buttn_group);
		tv_buttn_group.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.titleName);
		tv_group_number.setOnClickListener(this);
		tv_group_name.setOnClickListener(this);
		// initData must run after the views are bound, because it writes the group's data straight
		// into these TextViews.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		titleName.setText("群信息");
		huanxinId = getIntent().getStringExtra("groupId");
		// The activity closes early if Hyphenate has no such group. Nothing after this point runs,
		// so no database lookup and no member request happen.
		group = EMClient.getInstance().groupManager().getGroup(huanxinId);
		if (group == null) {
			Toast.makeText(this, "找不到这个群", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		db = new GroupDataBaseService(this);
		groupChatBean = db.find(huanxinId);
		// A null bean also closes the activity. The click handlers read groupChatBean without a
		// null check, so they depend on this early exit.
		if (groupChatBean != null) {
			groupId = groupChatBean.getGroupId() + "";
			tv_group_name.setText(groupChatBean.getGroupName());
			tv_group_describe.setText(groupChatBean.getDesc());
			// Ownership is a string comparison between the cached user id and createId. The same
			// test decides whether the bottom button dissolves the group or leaves it.
			if (Constants.Cache.USER_ID.equals(String.valueOf(groupChatBean.getCreateId())))
				tv_buttn_group.setText("解散群组");
			else {
				tv_buttn_group.setText("退出群组");
			}
			ImageLoader.getInstance().displayImage(("http://app.example/" + groupChatBean.getPicPath()), iv_group_image);
			// Starts empty so the grid can be bound at once. DynamicAsync fills it later through
			// adapter.refresh.
			members = new ArrayList<UserBean>();

			adapter = new AddMemberAdapter(members, groupId, huanxinId, GroupInfoAct2.this, false);
			group_GVMember.setAdapter(adapter);

			group_GVMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Only the last grid position reacts to a tap. For example, with 3 members
					// shown and getCount() returning 4, only position 3 opens the add-member flow,
					// and only for the owner.
					if (arg2 == adapter.getCount()-1) {
						int createId =  groupChatBean.getCreateId();
						Log.d("lhq","位置"+arg2);
						if (Constants.Cache.USER_ID.equals(String.valueOf(createId))){
							addPerson();
						}else {
							Toast.makeText(GroupInfoAct2.this,"你不是群主，没有添加成员的权限",Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

			Map<String, String> pair = new HashMap<String, String>();
			pair.put("groupId", groupId);
			// Loads the member list in the background. onPostExecute updates the count label and
			// the grid.
			new DynamicAsync().execute(pair);
		} else {
			Toast.makeText(this, "找不到这个群", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	// 获取群成员的异步任务
	class DynamicAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// Any network exception leaves res null. onPostExecute then does nothing, and the
				// grid keeps its current contents.
				res = NetWorkUtil.doPost("http://lbs.app.example:8888/csCampus/consult/groupMember.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result)  {
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// A code other than 0 is ignored without a message. A malformed body is caught
					// below as a JSONException.
					if (jsonObject.getInt("code") == 0) {
						members = new Gson().fromJson(jsonObject.getString("members"), new TypeToken<List<UserBean>>() {
						}.getType());
						Log.d("lhq", result);
						Log.d("lhq", members.toString());
						// The count label always shows the full member total, even when the grid
						// shows fewer members.
						tv_group_number.setText(members.size() + "个");
						//超过三个群成员时只显示前三个
						if(members.size()<4) {
							adapter.refresh(members);
						}else {
							// With 5 members, the label reads 5 and the adapter receives only
							// members 0, 1 and 2. The members field still holds all 5.
							ArrayList<UserBean> data = new ArrayList<>();
							data.add(members.get(0));
							data.add(members.get(1));
							data.add(members.get(2));
							adapter.refresh(data);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void exitGrop() {
		getResources().getString(R.string.Exit_the_group_chat_failure);
		// The result is set to RESULT_OK before the request is sent. The caller therefore sees OK
		// whenever this activity later finishes, even if the server refuses.
		setResult(RESULT_OK);
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("groupId", groupId);
		new QuitGroupAsync().execute(pair);

	}

	private void deleteGrop() {
		getResources().getString(R.string.Dissolve_group_chat_tofail);
		// Same pattern as exitGrop: the result is marked OK first, then the owner's dissolve
		// request is sent with the current user and the server group id.
		setResult(RESULT_OK);
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("groupId", groupId);
		new DeleteGroupAsync().execute(pair);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_group_number:
			// Opens member management with the app-server group id, not the Hyphenate id.
			startActivity(new Intent(GroupInfoAct2.this, ManageMemberAct.class).putExtra("groupId", groupId));
			break;
			case R.id.tv_group_name:
				
				editRoleGroup(groupChatBean);
				break;
			case R.id.tv_buttn_group:
				// The same owner test used in initData chooses between dissolving the group and
				// leaving it.
				if(Constants.Cache.USER_ID.equals(String.valueOf(groupChatBean.getCreateId())))
				{
					deleteGrop();
				}else {
					exitGrop();
				}
				
				break;
			// The rename dialog's submit view uses this activity as its listener, so its taps
			// arrive here.
			case R.id.tv_edit_role_nickname_dinalog_Submit:
				
				submitEditGroupNickNameRequest(groupChatBean);
				break;
		default:
			break;
		}
	}
	private void editRoleGroup(GroupChatBean groupChatBean) {

		if (groupChatBean != null) {
			
			// Only the owner gets the editable dialog. Everyone else sees a one-button notice.
			if (Constants.Cache.USER_ID.equals(String.valueOf(groupChatBean.getCreateId()))) {
	
				editGroupNickNameDialog(groupChatBean);
				// The dialog field is assigned inside editGroupNickNameDialog, so that call must
				// come before show().
				dialog.show();
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage("你不是群主，没有权限更改群名称!");
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}

	}

	private void editGroupNickNameDialog(GroupChatBean groupChatBean) {

		View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_edit_role_nickname, null);
		// A new dialog and new EditText and submit views are created on every call. The fields
		// then point at the latest instances.
		dialog = new AlertDialog.Builder(this).setView(dialogview).create();
		TextView tv_title_edit_role_nickname_dinalog = (TextView) dialogview
				.findViewById(R.id.tv_title_edit_role_nickname_dinalog);
		et_edit_role_nickname_dinalog = (EditText) dialogview.findViewById(R.id.et_edit_role_nickname_dinalog);
		tv_edit_role_nickname_dinalog_Submit = (TextView) dialogview
				.findViewById(R.id.tv_edit_role_nickname_dinalog_Submit);

		tv_title_edit_role_nickname_dinalog.setText("修改群昵称");
		// The submit tap goes through onClick's tv_edit_role_nickname_dinalog_Submit case to
		// submitEditGroupNickNameRequest.
		tv_edit_role_nickname_dinalog_Submit.setOnClickListener(this);

	}

	private void submitEditGroupNickNameRequest(GroupChatBean groupChatBean) {

		// The entered name is trimmed before checking. A blank or whitespace-only entry shows a
		// toast and sends nothing, and the dialog closes in both cases.
		if (et_edit_role_nickname_dinalog.getText().toString().trim().length() > 0) {
			nickName = et_edit_role_nickname_dinalog.getText().toString().trim();
			Log.i("qun", "" + nickName);
			EditGroupNickNameAsync editGroupNickNameAsync = new EditGroupNickNameAsync(groupChatBean, nickName);
			editGroupNickNameAsync.execute();
			dialog.cancel();
		} else {
			Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
			dialog.cancel();
		}

	}

	class EditGroupNickNameAsync extends AsyncTask<Object, Object, Object> {
		private String editGroupNickNamePath;

		public EditGroupNickNameAsync(GroupChatBean groupChatBean, String nickName) {
			// The full GET URL is built once, when the task is created. Each value is URL-encoded,
			// and the current user is sent as both ownerId and createId.
			this.editGroupNickNamePath = "http://lbs.app.example:8888/csCampus/consult/editGroup.page?name=" + encodeParam(nickName)
					+ "&ownerId=" + encodeParam(Constants.Cache.USER_ID) + "&createId=" + encodeParam(Constants.Cache.USER_ID) + "&groupId="
					+ encodeParam(String.valueOf(groupChatBean.getGroupId()));
		}

		@Override
		protected Object doInBackground(Object... params) {
			String res=null;
			try {
				 res = NetWorkUtil.doGet(editGroupNickNamePath,null);
				 // The Hyphenate rename uses the activity's nickName field. It runs as soon as the
				 // GET returns without throwing, before the server's code is checked, and it is a
				 // blocking call, so it stays on this worker thread.
				 EMClient.getInstance().groupManager().changeGroupName(huanxinId,nickName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("qun","res"+res);
			return res;
		}

		@Override
		protected void onPostExecute(Object result) {
			Log.i("qun","result"+result);
			super.onPostExecute(result);
			// A null or blank response counts as a failed request. A response without a "code" key
			// does nothing.
			if (result != null && result.toString().trim().length() > 0) {
				try {
					JSONObject obj = new JSONObject(result.toString());
					if (obj.has("code"))
						if (obj.getInt("code") == 0) {
							// Rewrites the stored group row with only the name changed. All other
							// values are copied from the bean that was loaded in initData.
							db.update(groupChatBean.getHuanxinId(),
									groupChatBean.getGroupId() + "",
									groupChatBean.getCreateId() + "",
									nickName,
									groupChatBean.getPicPath(),
									groupChatBean.getDesc()
									);
							tv_group_name.setText(nickName);
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(GroupInfoAct2.this, "昵称请求失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null value into the text "null" before encoding. Spaces
			// become "+", so "A B" is sent as "A+B". Java platforms must support UTF-8, so the
			// exception branch is not expected to run.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 加人
		private void addPerson() {
			Intent intent = new Intent(GroupInfoAct2.this, SeleteGroupMemberAct.class);
			// Request code 1001 ties the picker's answer to onActivityResult.
			startActivityForResult(intent, 1001);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The result code must also be 1001, not RESULT_OK. Any other result, such as backing
			// out of the picker, is ignored.
			if (requestCode == 1001 && resultCode == 1001) {
				contact = (List<UserBean>) data.getSerializableExtra("userBean");
				addMemberToOurServer(contact);
				Log.i("1fff", "contact+群成员" + contact.size());
			}
		}
		// 加人
		class addMember extends AsyncTask<Map<String, String>, Integer, String> {

			@Override
			protected String doInBackground(Map<String, String>... params) {
				String res = null;
				try {
					res = NetWorkUtil.doPost("http://lbs.app.example:8888/csCampus/consult/addToGroups.page", params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// The server's "msg" text is shown before the code is checked, so the user
						// sees it on both success and failure.
						Toast.makeText(GroupInfoAct2.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						if (jsonObject.getInt("code") == 0) {
							ToastUtil.showSingleToast(getApplicationContext(), "添加成功");
							// Hyphenate membership is added only after the server accepts the
							// request. The member list is then fetched again so the grid and count
							// reflect the additions.
							addMemberToHX(contact);
							Map<String, String> pair = new HashMap<String, String>();
							pair.put("groupId", groupId);
							new DynamicAsync().execute(pair);
							Log.i("1fff", "members+群成员" + members.size());
						} else {
							ToastUtil.showSingleToast(getApplicationContext(), "添加失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
		private void addMemberToOurServer(List<UserBean> contact) {
			final List<String> list = new ArrayList<String>();
			new Thread(new Runnable() {
				public void run() {
					// 往群里添加
					for (UserBean userBean : contact) {
						// The server gets user ids, while addMemberToHX sends login names to
						// Hyphenate for the same people.
						list.add(userBean.getUserId());
					}
					String[] strings = list.toArray(new String[list.size()]);
					Map<String, String> pair = new HashMap<String, String>();
					pair.put("groupId", groupId);
					// The ids are sent as one comma-separated "userIds" value built by
					// StitchingString.
					pair.put("userIds", StitchingString(strings));
					new addMember().execute(pair);
				}
			}).start();
		}

		private String StitchingString(String[] strings) {
			StringBuilder sb = new StringBuilder();
			int length = strings.length;
			// Puts a comma after every element except the last. For example, {"3","7","9"} gives
			// "3,7,9", a single element gives no comma, and an empty array gives "".
			for (int i = 0; i < strings.length; i++) {
				if (i < length - 1) {
					sb.append(strings[i]);
					sb.append(",");
				} else {
					sb.append(strings[i]);
				}
			}
			return sb.toString();
		}
		private void addMemberToHX(List<UserBean> contact) {

			final List<String> list = new ArrayList<String>();
			new Thread(new Runnable() {
				public void run() {
					for (UserBean userBean : contact) {
						list.add(userBean.getLoginName());
					}
					// 往群里添加
					String[] strings = list.toArray(new String[list.size()]);
					try {
						// This is a blocking Hyphenate call that can throw HyphenateException, so
						// it runs on its own thread. A failure is only logged.
						EMClient.getInstance().groupManager().addUsersToGroup(huanxinId, strings);
					} catch (HyphenateException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}

	class FindGroupAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://lbs.app.example:8888/csCampus/consult/findGroup.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Here the code is compared as a string, "0", rather than with getInt.
					if (jsonObject.getString("code").equals("0")) {
						// Only the first bean in the "groupBean" array is used. An empty array
						// throws, which the broad catch below logs.
						GroupChatBean groupChatBean = ((List<GroupChatBean>) new Gson().fromJson(jsonObject.getString("groupBean"),
								new TypeToken<List<GroupChatBean>>() {
								}.getType())).get(0);
						// Refreshes the local row with the server's current values, keyed by the
						// returned Hyphenate id.
						db.update(groupChatBean.getHuanxinId(), groupChatBean.getGroupId()+"", groupChatBean.getCreateId()+"", groupChatBean.getGroupName(),
								groupChatBean.getPicPath(), groupChatBean.getDesc());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	// 退群
		class QuitGroupAsync extends AsyncTask<Map<String, String>, Integer, String> {


			@Override
			protected void onPreExecute() {

			}

			@Override
			protected String doInBackground(Map<String, String>... params) {
				String res = null;
				try {
					res = NetWorkUtil.doPost("http://lbs.app.example:8888/csCampus/consult/exitGroup.page", params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(String result) {

				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						Toast.makeText(GroupInfoAct2.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						// Hyphenate is left only after the server confirms. leaveGroup blocks, so
						// it runs on a separate thread while the screen closes right away.
						if (jsonObject.getString("code").equals("0")) {
							new Thread(new Runnable() {
								public void run() {
									try {
										EMClient.getInstance().groupManager().leaveGroup(huanxinId);
									} catch (HyphenateException e) {
										e.printStackTrace();
									}
								}
							}).start();

							finish();
							// The open chat screen for this group is closed too, through
							// ChatActivity's static instance, when one exists.
							if (ChatActivity.activityInstance != null) {
								ChatActivity.activityInstance.finish();
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
					}

				}
			}

		}

		// 解散群
				class DeleteGroupAsync extends AsyncTask<Map<String, String>, Integer, String> {


					@Override
					protected void onPreExecute() {

					}

					@Override
					protected String doInBackground(Map<String, String>... params) {
						String res = null;
						try {
							res = NetWorkUtil.doPost("http://lbs.app.example:8888/csCampus/consult/deleteGroup.page", params[0]);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return res;
					}

					@Override
					protected void onPostExecute(String result) {

						if (result != null) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								Toast.makeText(GroupInfoAct2.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
								// Dissolving follows the same order as leaving: server
								// confirmation first, then destroyGroup on a separate thread. Both
								// this screen and any open ChatActivity are then closed.
								if (jsonObject.getString("code").equals("0")) {
									new Thread(new Runnable() {
										public void run() {
											try {
												EMClient.getInstance().groupManager().destroyGroup(huanxinId);
											} catch (HyphenateException e) {
												e.printStackTrace();
											}
										}
									}).start();
									finish();
									if (ChatActivity.activityInstance != null) {
										ChatActivity.activityInstance.finish();
									}
								}
							} catch (Exception e) {

								e.printStackTrace();
							}

						}
					}

				}

}

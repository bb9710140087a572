/*
 * Shows and edits one chat group's settings. The screen reads the group's Hyphenate id from the
 * launching intent and fills its toggles from a shared preference and a local group table. From
 * here the user can pin the group, switch member-name display, clear history, manage members, edit
 * details, or leave or dissolve the group. Each resume asks the server for the group and, when the
 * local table has no row for it, stores one and re-reads the settings. Confirmations go through
 * dialog activities whose OK results reach onActivityResult, which either flags cleared history
 * for the caller or posts a quit or dissolve request; on a success code the group is also left or
 * destroyed in the Hyphenate client, and this screen and any open ChatActivity close.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.ExitGroupDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.database.GroupDataBaseService;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.AlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GroupInfoAct extends Activity implements View.OnClickListener{

	private RoleInfoBean roleInfoBean;
	private LinearLayout LLEditInfo;
	private TextView BtnEditInfo;
	private TextView BtnDeleteGroup;
	private GridView GVPic;
	private ImageView IVTop;
	private ImageView IVExemptDisturb;
	private ImageView IVShowName;
	/**
	 * These flags mirror the three toggle icons: each click flips a flag and swaps its icon
	 * between button_open and button_close, so the two must always change together.
	 */
	private boolean isTop = false;
	private boolean isExemptDisturb = false;
	private boolean isShowName = false;
	private GroupDataBaseService db;
	/**
	 * Set once the clear-history dialog returns OK; both the title back button and the system back
	 * key then return RESULT_OK to the caller.
	 */
	private boolean isClearChat = false;
	/**
	 * True when the current user is not the group's creator; it makes the bottom button open the
	 * plain quit dialog instead of the dissolve one.
	 */
	private boolean isQuit = false;
	/**
	 * huanxinId is the chat SDK's group id from the intent and keys both the local table and the
	 * pin preference; groupId is the server's numeric id copied from the local row, and stays null
	 * until such a row exists.
	 */
	private String huanxinId;
	private String groupId;
	/** 退出（解散）群聊 */
	private static final int REQUEST_CODE_EXIT = 0;
	/**
	 * Creator path: the dialog carries the dissolve hint, and an OK result dissolves the group.
	 */
	private static final int REQUEST_CODE_EXIT_DELETE = 1;
	/** 清空所有聊天记录 */
	private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);		
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("群组信息");
		
		findViewById(R.id.BtnClearChat).setOnClickListener(this);
		findViewById(R.id.BtnManageMember).setOnClickListener(this);
		
		LLEditInfo = (LinearLayout) findViewById(R.id.LLEditInfo);
		BtnEditInfo = (TextView) findViewById(R.id.BtnEditInfo);
		BtnDeleteGroup = (TextView) findViewById(R.id.BtnDeleteGroup);
		
		GVPic = (GridView) findViewById(R.id.GVPic);
		
		IVTop = (ImageView) findViewById(R.id.IVTop);
		IVExemptDisturb = (ImageView) findViewById(R.id.IVExemptDisturb);
		IVShowName = (ImageView) findViewById(R.id.IVShowName);
		
		IVTop.setOnClickListener(this);
		IVExemptDisturb.setOnClickListener(this);
		IVShowName.setOnClickListener(this);
		
		BtnEditInfo.setOnClickListener(this);
		BtnDeleteGroup.setOnClickListener(this);
		
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// getExtras() is null when the intent carries no extras, and the cast call would then
		// throw here.
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().get("roleInfoBean");
		huanxinId = getIntent().getStringExtra("groupId"); 
		
		// One preference key holds a single pinned group id, so pinning this group replaces any
		// other; the toggle shows on only when the stored id equals this group's id.
		String stick = PreferenceUtil.readString(getApplicationContext(), "stick");
		if (!TextUtils.isEmpty(stick) && stick.equals(huanxinId)) {
			IVTop.setImageResource(R.drawable.button_open);
			isTop = true;
		}
		
		db = new GroupDataBaseService(this);
		// With no local row, groupId stays null and the layout defaults stay; initData runs again
		// after FindGroupAsync adds the row.
		GroupChatBean groupChatBean = db.find(huanxinId);
		if (groupChatBean != null) {
			groupId = groupChatBean.getGroupId()+"";
			// The stored flag is inverted: 0 means names are shown and any other value hides them,
			// so a stored 1 leaves isShowName false with the closed icon.
			if (groupChatBean.isShowUsername() == 0) {
				IVShowName.setImageResource(R.drawable.button_open);
				isShowName = true;
			}else {
				IVShowName.setImageResource(R.drawable.button_close);
				isShowName = false;
			}
			
			// 非群主只能退出群组，不能编辑群资料
			if (groupChatBean.getCreateId() == Integer.valueOf(Constants.Cache.USER_ID)) {
				
			}else {
				// Hiding the edit section and setting isQuit also switches the delete button to
				// the quit dialog and request code; creators keep the layout defaults.
				LLEditInfo.setVisibility(View.GONE);
				BtnDeleteGroup.setText("退出群组");
				isQuit = true;
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			// Matches onBackPressed, so either way out reports a confirmed clear.
			if (isClearChat) {
				setResult(RESULT_OK, new Intent());
			}
			finish();
			break;
		case R.id.IVTop:
			if (isTop) {
				IVTop.setImageResource(R.drawable.button_close);
				isTop = false;
				// Removing the key unpins whatever id it holds.
				PreferenceUtil.remove(getApplicationContext(), "stick");
			}else {
				IVTop.setImageResource(R.drawable.button_open);
				isTop = true;

				PreferenceUtil.writeString(getApplicationContext(), "stick", huanxinId);
			}
			break;
		case R.id.IVExemptDisturb:
			if (isExemptDisturb) {
				IVExemptDisturb.setImageResource(R.drawable.button_close);
				isExemptDisturb = false;
			}else {
				IVExemptDisturb.setImageResource(R.drawable.button_open);
				isExemptDisturb = true;
			}
			break;
		case R.id.IVShowName:
			if (isShowName) {
				IVShowName.setImageResource(R.drawable.button_close);
				isShowName = false;

				// Stored with the inverted encoding: 1 hides names, 0 shows them.
				db.update(huanxinId, 1);
			}else {
				IVShowName.setImageResource(R.drawable.button_open);
				isShowName = true;

				db.update(huanxinId, 0);
			}
			break;
		case R.id.BtnClearChat://清空聊天记录

			String clearHint = getResources().getString(R.string.Whether_to_empty_all_chats);
			
			// The dialog's OK result returns under REQUEST_CODE_EMPTY_HISTORY; this screen deletes
			// no messages itself and only records the confirmation.
			startActivityForResult(
					new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg", clearHint)
							.putExtra("cancel", true), REQUEST_CODE_EMPTY_HISTORY);
			break;
		case R.id.BtnManageMember://管理成员
			// groupId is null here if the local table had no row for this group.
			startActivity(new Intent(this, ManageMemberAct.class).putExtra("groupId", groupId));
			break;
		case R.id.BtnEditInfo://编辑群资料
			intent = new Intent(this, AddGroupChatAct.class);
			intent.putExtra("type", 1);
			intent.putExtra("huanxinId", huanxinId);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
			break;
		case R.id.BtnDeleteGroup://删除群
			// Both branches open ExitGroupDialog; only the dissolve branch passes a deleteToast
			// text, and the request code decides which server call follows an OK.
			if (isQuit) {
				startActivityForResult((new Intent(this, ExitGroupDialog.class)), REQUEST_CODE_EXIT);
			}else {
				startActivityForResult(new Intent(this, ExitGroupDialog.class).putExtra("deleteToast", getString(R.string.dissolution_group_hint)), 
						REQUEST_CODE_EXIT_DELETE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled dialog does nothing; an OK result is dispatched by its request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
				isClearChat = true;
			}else if (requestCode == REQUEST_CODE_EXIT_DELETE) {
				deleteGrop();
			}else if (requestCode == REQUEST_CODE_EXIT) {
				exitGrop();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		if (isClearChat) {
			setResult(RESULT_OK, new Intent());
		}
		finish();
		super.onBackPressed();
	}
	
 
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so the local row is rewritten with the server's fields each time
		// the screen returns to the front.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", huanxinId);
		new FindGroupAsync().execute(map);
	}

	/**
	 * 根据群id查找群信息
	 */
	class FindGroupAsync extends AsyncTask<Map<String, String>, Integer, String> {

		public FindGroupAsync(){}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// Any network error is logged and yields null, which onPostExecute ignores.
			String result = null;
			try {
				result = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/consult/findGroup.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Code "0" means success; only the first element of groupBean is used, and an
					// empty list throws into the catch below.
					if (jsonObject.getString("code").equals("0")) {
						Gson gson = new Gson();
						List<GroupChatBean> list = gson.fromJson(jsonObject.getString("groupBean"), 
								new TypeToken<List<GroupChatBean>>(){}.getType());
						GroupChatBean groupChatBean = list.get(0);
						// a group opened before any group list stored it: keep it now and show its settings
						if (db.update(groupChatBean.getHuanxinId(), groupChatBean.getGroupId()+"", groupChatBean.getCreateId()+"", 
								groupChatBean.getGroupName(), groupChatBean.getPicPath(), groupChatBean.getDesc()) == 0) {
							// The new row starts with the show-name flag at 0, so member names are
							// shown.
							db.add(groupChatBean.getHuanxinId(), groupChatBean.getGroupId() + "", groupChatBean.getCreateId() + "",
									groupChatBean.getGroupName(), groupChatBean.getPicPath(), groupChatBean.getDesc(), 0);
							// Re-reading now fills groupId, the show-name toggle and the creator
							// check from the row just added.
							initData();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
	}
	
	/**
	 * 退出群
	 */
	private void exitGrop() {
		getResources().getString(R.string.Exit_the_group_chat_failure);
		
		// The OK result is set before the request runs, so it stands whatever the server answers.
		setResult(RESULT_OK);
		
		Map<String, String> map = new HashMap<String, String>();
		// Identifies the leaving member and the server-side group; groupId is null if no local row
		// was ever stored.
		map.put("userId", Constants.Cache.USER_ID);
		map.put("groupId", groupId);
		new QuitGroupAsync().execute(map);
		
	}
	/**
	 * 退出群
	 */
	class QuitGroupAsync extends AsyncTask<Map<String, String>, Integer, String> {

		public QuitGroupAsync(){}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				result = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/consult/exitGroup.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The server's msg is shown for every parsed reply, success or not.
					Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					if (jsonObject.getString("code").equals("0")) {
						// leaveGroup is a blocking SDK call that throws HyphenateException, so it
						// runs on its own thread; a failure there is only logged and does not undo
						// the server-side quit.
						new Thread(new Runnable() {
							public void run() {
								try {
									// 退出群聊
									EMClient.getInstance().groupManager().leaveGroup(huanxinId);
								} catch (HyphenateException e1) {
									e1.printStackTrace();
								}
							}
						}).start();
						finish();
						// The static chat screen reference is null-checked because no chat screen
						// may be open; closing it keeps the user out of a conversation they have
						// left.
						if(ChatActivity.activityInstance != null){
							ChatActivity.activityInstance.finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
	}
	
	/**
	 * 解散群
	 */
	private void deleteGrop() {
		getResources().getString(R.string.Dissolve_group_chat_tofail);
		
		// Set before the request, as in exitGrop, so the caller sees OK whatever the server
		// answers.
		setResult(RESULT_OK);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constants.Cache.USER_ID);
		map.put("groupId", groupId);
		new DeleteGroupAsync().execute(map);
		
	}
	/**
	 * 解散群
	 */
	class DeleteGroupAsync extends AsyncTask<Map<String, String>, Integer, String> {

		public DeleteGroupAsync(){}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				result = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/consult/deleteGroup.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					if (jsonObject.getString("code").equals("0")) {
						// destroyGroup is also a blocking SDK call, so it runs off the UI thread;
						// its failure is only logged.
						new Thread(new Runnable() {
							public void run() {
								try {
									// 解散群聊
									EMClient.getInstance().groupManager().destroyGroup(huanxinId);
								} catch (HyphenateException e) {
									e.printStackTrace();
								}
							}
						}).start();
						finish();
						// Closes the chat screen of the dissolved group when one is open.
						if(ChatActivity.activityInstance != null){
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

/*
 * Login screen that signs the user in to the campus server and then to the chat service. onCreate
 * enables the push agent and reads the device token. The login button checks for a non-empty
 * account and password and a working network, then LoginAsync posts the user name, password and
 * token. On code "0" it sets Constants.Cache.USER_ID, binds the push alias and stores the user. It
 * then starts loginHX and UserInfoAsyncTask in parallel. UserInfoAsyncTask writes the stored user
 * and the "userInfo"+id cache that InformationAct reads. loginHX opens NavigationFragAct and
 * finishes this screen whether the chat login succeeds or fails.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.chatuidemo.parse.UserProfileManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ExitApplication;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAct extends Activity implements View.OnClickListener{
	private EditText login_edit_user;  
	private ImageView login_imgv_clear_user;  
	private EditText login_edit_password;  
	private ImageView login_imgv_clear_password;  
	/**
	 * Shown before LoginAsync starts and cancelled only on failure paths; after success it stays
	 * up until loginHX finishes the activity.
	 */
	private CustomDialog login=null;


	/**
	 * Kept as a field so LoginAsync can rebind the alias once the real user id is known.
	 */
	private PushAgent mPushAgent;  
	/**
	 * Read once in onCreate and sent as the "token" field on every login attempt.
	 */
	private String device_token;
	private String toChatUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mPushAgent = PushAgent.getInstance(this);  
		mPushAgent.enable(new IUmengRegisterCallback() {
			@Override
			public void onRegistered(String arg0) {
				//此处可以设置别名，然后根据自己业务逻辑触发消息推送
				mPushAgent.setExclusiveAlias(Constants.Cache.USER_ID,"userId");  
				Log.d("umeng_push", "回调中获取" + arg0);  
			}
		});
		PushAgent.getInstance(this).onAppStart();  
		mPushAgent.setPushCheck(true);  

		device_token = UmengRegistrar.getRegistrationId(this);  

		Log.d("umeng_push", "device_token:" + device_token);  

		// initViews must run first, because initData attaches listeners to the EditText fields
		// that initViews assigns.
		initViews();
		initData();
	}

	private void initViews(){
		login=new CustomDialog(this,"登录中......");
		findViewById(R.id.back).setVisibility(View.GONE);  
		login_edit_user=(EditText)findViewById(R.id.login_edit_user);
		login_imgv_clear_user=(ImageView)findViewById(R.id.login_imgv_clear_user);

		login_edit_password=(EditText)findViewById(R.id.login_edit_password);
		login_imgv_clear_password=(ImageView)findViewById(R.id.login_imgv_clear_password);
		findViewById(R.id.login_tv_forgetpsd).setOnClickListener(this);
		findViewById(R.id.login_btn_login).setOnClickListener(this);
		((TextView)findViewById(R.id.titleName)).setText("登录");

		login_imgv_clear_user.setOnClickListener(this);    
		login_imgv_clear_password.setOnClickListener(this);    

	}

	private void initData(){

		//EditText内容监听      
		login_edit_user.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// The clear icon for the account field is visible exactly when the field has text.
				if(s.length() > 0){
					login_imgv_clear_user.setVisibility(View.VISIBLE);
				}else{
					login_imgv_clear_user.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		login_edit_password.addTextChangedListener(new TextWatcher() {  

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The password clear icon is shown when text appears, but deleting the text by
				// typing does not hide it; only a tap on the icon hides it.
				if(s.length()>0){
					login_imgv_clear_password.setVisibility(View.VISIBLE);  
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		}); 

		Map<String, String> pair=new HashMap<String, String>();
		pair.put("userId", "0");
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_btn_login: 
			TCAgent.onEvent(this, "登陆");
			
			// Values are trimmed, so whitespace-only input counts as empty and triggers the
			// matching toast.
			String account = login_edit_user.getText().toString().trim();  
			String password = login_edit_password.getText().toString().trim();

			if(TextUtils.isEmpty(account)){
				Toast.makeText(this, "帐号不得为空", Toast.LENGTH_SHORT).show();
				break;
			}

			if(TextUtils.isEmpty(password)){
				Toast.makeText(this, "密码不得为空", Toast.LENGTH_SHORT).show();
				break;
			}

			// The network check comes after the local checks, so an empty field is reported even
			// when offline.
			if(!NetWorkUtil.isNetworkAvailable(this)){
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
				break;
			}

			Map<String, String> pair=new HashMap<String, String>();
			// The fields are read again instead of reusing account and password; both give the
			// same trimmed values.
			pair.put("userName", login_edit_user.getText().toString().trim());
			pair.put("password", login_edit_password.getText().toString().trim());
			pair.put("token", device_token);
			Log.d("umeng_push", "userName=" + pair.get("userName") + ", token=" + pair.get("token"));

			// Shown before execute so the dialog is already visible while the request runs.
			login.show();

			new LoginAsync().execute(pair);
			break;
		case R.id.login_imgv_clear_user:      
			login_edit_user.setText("");      
			login_imgv_clear_user.setVisibility(View.GONE);      
			break;     
		case R.id.login_imgv_clear_password:       
			login_edit_password.setText("");      
			login_imgv_clear_password.setVisibility(View.GONE);      
			break; 

		case R.id.login_tv_forgetpsd:
			AnimUtils.shakeAnim(v);
			Intent intent=new Intent(this,ForgetPsdAct.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  

		// Back finishes this activity, closes the others through ExitApplication, then ends the
		// process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ExitApplication.getInstance().exit();
			System.exit(0);
		}

		// Returning true for every key code marks all key-down events as handled, not only back.
		return true;
	}  

	@Override
	protected void onResume() {
		// If a user was stored by an earlier login, both fields are pre-filled, including the
		// password copied into the bean in UserInfoAsyncTask.
		if(PreferenceUtil.readUser(this)!=null){
			UserBean user=PreferenceUtil.readUser(this);
			Log.d("lhq", String.valueOf(user.getLoginName()));
			login_edit_user.setText(user.getLoginName());
			login_edit_password.setText(user.getPassword());
		}
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}




	class LoginAsync extends AsyncTask<Map<String, String>, Integer, String>{

		private UserBean userBean;
		@Override
		protected void onPreExecute() {
			Log.v("fwj", "http://api.campus.example:8888/csCampus/user/login.page?userName="+login_edit_user.getText().toString().trim());
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			Log.v("fwj", "http://api.campus.example:8888/csCampus/user/login.page?userName="+login_edit_user.getText().toString().trim()); 
			String res = null;
			try { 
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/user/login.page", params[0]);
				Log.v("fwj", res+"=========================");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.v("fwj", "result"+result);
			// Null means doPost threw; the only effect then is closing the dialog.
			if(result != null){
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The server's "msg" is shown for any parsed reply, success or failure.
					Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

					if(jsonObject.getString("code").equals("0")){
						// The login reply carries the user under "user", while the user-info reply
						// uses "userBean".
						userBean=new Gson().fromJson(jsonObject.getString("user"), new TypeToken<UserBean>() {}.getType());
						// Must be set before the alias, the info request and the cache key, all of
						// which read this shared static; InformationAct reads it later too.
						Constants.Cache.USER_ID = userBean.getUserId();
						mPushAgent.setExclusiveAlias(Constants.Cache.USER_ID,"userId");   

						MyApplication.setUserbean(userBean);
						// Sets the password on the same bean just handed to MyApplication, so the
						// app-wide copy also carries it.
						userBean.setPassword(login_edit_password.getText().toString().trim());
						PreferenceUtil.writeBoolean(LoginAct.this, "logState", true);
						
						//环信登录
						loginHX(login_edit_user.getText().toString().trim(),
								StringUtils.MD5(login_edit_password.getText().toString().trim()));
						
						//网络请求用户头像信息，并缓存本地，环信同步信息
						Map<String, String> map = new HashMap<String, String>();
						map.put("userId", Constants.Cache.USER_ID);
						// Runs in parallel with loginHX; nothing orders its completion against the
						// chat callbacks that finish this activity.
						new UserInfoAsyncTask().execute(map);
						
					}else{
						// On a non-zero code the dialog is closed so the user can edit the fields
						// and retry.
						if(login != null){
							login.cancel();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else if(login != null){
				login.cancel();
			}
		}
	}
	
	/**
	 * 环信登录
	 * @param currentUsername
	 * @param currentPassword
	 */
	public void loginHX(String currentUsername,String currentPassword) {
		// 关闭数据库
		DemoDBManager.getInstance().closeDB();
		// reset current user name before login
		DemoHelper.getInstance().setCurrentUserName(currentUsername);
		// The success and error callbacks both open NavigationFragAct and finish, so a failed chat
		// login still reaches the main screen.
		EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Group, conversation and contact loading share one try, so a failure in any of
				// them is logged and navigation still happens.
				try {
					// ** 第一次登录或者之前logout后再登录，加载所有本地群和会话
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
					initializeContacts();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The chat nickname comes from DemoApplication.currentUserNick, trimmed.
				EMClient.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
				// 进入主页面
				startActivity(new Intent(LoginAct.this, NavigationFragAct.class));
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
				LoginAct.this.finish();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				// The error code and message are ignored; the flow is the same as on success,
				// minus the data loading.
				startActivity(new Intent(LoginAct.this, NavigationFragAct.class));
				runOnUiThread(new Runnable() {
					public void run() {
						
					}
				});
				LoginAct.this.finish();
			}
		});
	}
	
	private Handler mhandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 22:
				msg.getData();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 初始化好友星友数据
	 */
	private void initializeContacts() {
		// Builds three fixed entries with the keys "item_new_friends", "item_groups" and
		// "item_robots", taking their nicknames from string resources. The same map goes into
		// memory through DemoHelper and into the database through UserDao. HashMap gives no fixed
		// order, so the saved list order is unspecified.
		Map<String, EaseUser> userlist = new HashMap<String, EaseUser>();
		//添加好友申请和通知项
		EaseUser newFriends = new EaseUser("item_new_friends");
		String strChat =getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);
		userlist.put("item_new_friends", newFriends);
		
		//添加群聊项
		EaseUser groupUser = new EaseUser("item_groups");
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setNick(strGroup);
		userlist.put("item_groups", groupUser);
		//添加Robot
		EaseUser robotUser = new EaseUser("item_robots");
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setNick(strRobot);
		userlist.put("item_robots", robotUser);
		
		// 存入内存
		DemoHelper.getInstance().setContactList(userlist);
		// 存入数据库
		UserDao dao = new UserDao(this);
		List<EaseUser> users = new ArrayList<EaseUser>(userlist.values());
		dao.saveContactList(users);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取用户信息，保存本地
	 * 及环信同步用户信息
	 */
	class UserInfoAsyncTask extends AsyncTask<Map<String, String>, String, String>{

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				result = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/user/userinfo.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null when doPost threw; onPostExecute then skips everything through its isEmpty
			// check.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// TextUtils.isEmpty treats both null and "" as empty, so neither reaches the JSON
			// parser.
			if(!TextUtils.isEmpty(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("code").equals("0")){
						UserBean userBean=new Gson().fromJson(jsonObject.getString("userBean"), new TypeToken<UserBean>() {}.getType());
						// Copies the typed password into the server bean before saving, which is
						// what lets onResume pre-fill the password field.
						userBean.setPassword(login_edit_password.getText().toString().trim());
						// Stores the bean read back by readUser in onResume. The raw response is
						// then cached under "userInfo" plus USER_ID, the key InformationAct reads
						// at creation.
						PreferenceUtil.writeUser(LoginAct.this, userBean);
						UserProfileManager userProfileManager=DemoHelper.getInstance().getUserProfileManager();
						userProfileManager.setCurrentUserNick(userBean.getUserName());
						// The avatar URL is the server base path followed by the relative picPath
						// from the reply.
						userProfileManager.setCurrentUserAvatar("http://api.campus.example:8888/csCampus/"+userBean.getPicPath());
						//添到本地缓存中
						PreferenceUtil.writeString(LoginAct.this, "userInfo"+Constants.Cache.USER_ID, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

/*
 * Shows a splash screen and, after a two-second delay, routes the user. On the first run it goes
 * to the guide. With a saved login it goes to the main navigation screen, otherwise to the login
 * screen. On a saved login it restores the stored user into Constants.Cache.USER_ID and
 * MyApplication. If the chat client is not yet logged in, it starts the chat login with the MD5 of
 * the stored password. After a successful chat login, loginHX's callback loads groups and
 * conversations and seeds the fixed contact entries through initializeContacts.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.easeui.domain.EaseUser;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends Activity {
	private LinearLayout welcome;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		sp = getSharedPreferences("guoxiaotong", MODE_PRIVATE);
		// The empty message is delivered on the main thread after 2000 ms, and only then does
		// goToOther run.
		new Handler(){
			public void handleMessage(Message msg) {
				goToOther();
			}
		}.sendEmptyMessageDelayed(0, 2000);
	}
	
	/**
	 * 是否是第一次登录
	 */
	private void goToOther(){
		// first_login defaults to false, so on a fresh install this branch is skipped and the else
		// branch records the flag before opening the guide.
		if(sp.getBoolean("first_login",false)){
			//是否存在登陆状态
			if(PreferenceUtil.readBoolean(this, "logState")){							//如果处于登陆状态
				UserBean userBean = PreferenceUtil.readUser(WelcomeActivity.this);		//用户数据
				// A logged-in flag with no stored user falls back to the login screen and returns
				// before any cache is touched.
				if(userBean == null){
					startActivity(new Intent(WelcomeActivity.this,LoginAct.class));
					finish();
					return;
				}
				//设置当前用户id
				Constants.Cache.USER_ID = userBean.getUserId();
				//全局数据缓存
				MyApplication.setUserbean(userBean);
				//环信聊天登录
				if(!DemoHelper.getInstance().isLoggedIn()){
					// Without a stored password, the chat login cannot be attempted, so the user
					// is sent to the login screen.
					if(userBean == null || TextUtils.isEmpty(userBean.getPassword())){
						startActivity(new Intent(WelcomeActivity.this,LoginAct.class));
					}else{
						// The chat login runs asynchronously. The navigation screen is started at
						// once, without waiting for its result.
						loginHX(userBean.getLoginName(), StringUtils.MD5(userBean.getPassword()));
						startActivity(new Intent(WelcomeActivity.this, NavigationFragAct.class));
						finish();
					}
				}else{
					startActivity(new Intent(WelcomeActivity.this, NavigationFragAct.class));
				}
			}else{
				startActivity(new Intent(WelcomeActivity.this,LoginAct.class));
			}
			finish();
		}else{
			// commit() writes the flag synchronously, so the next launch takes the first branch
			// even if the process ends right after.
			sp.edit().putBoolean("first_login", true).commit();
			startActivity(new Intent(WelcomeActivity.this,GuideActivity.class));
			finish();
		}
	}
	
	public void loginHX(String currentUsername,String currentPassword){
        // The open database is closed before the current user name is switched for the new login.
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(currentUsername);
        EMClient.getInstance().login(currentUsername,currentPassword,new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				
                //环信登陆后获取群组
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                
                initializeContacts();
                
                //设置默认的环信昵称
                EMClient.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				// A failed chat login is only logged. The user stays on whatever screen was
				// already started.
				Log.d("main", "登录聊天服务器失败！");
			}
		});
    }
	
	/**
     * init method to do something before enter app main screen, such as init data
     */
    private void initializeContacts() {
        // Three fixed entries are keyed by their own usernames, so running this again overwrites
        // the same three keys rather than adding duplicates.
        Map<String, EaseUser> userlist = new HashMap<String, EaseUser>();
        // 添加user"申请与通知"
        EaseUser newFriends = new EaseUser("item_new_friends");
        String strChat = getResources().getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        EaseUser groupUser = new EaseUser("item_groups");
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setNick(strGroup);
        userlist.put("item_groups", groupUser);

        // 添加"Robot"
        EaseUser robotUser = new EaseUser("item_robots");
        String strRobot = getResources().getString(R.string.robot_chat);
        robotUser.setNick(strRobot);
        userlist.put("item_robots", robotUser);

        //存入内存
        DemoHelper.getInstance().setContactList(userlist);
        //存入db
        UserDao dao = new UserDao(WelcomeActivity.this);
        // The list is copied from HashMap values, so the order in which the three contacts are
        // saved is not fixed.
        List<EaseUser> users = new ArrayList<EaseUser>(userlist.values());
        dao.saveContactList(users);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}

/*
 * Shows the profile of a user handed over in the launching intent and lists that user's related
 * contacts, which are loaded from the server. onCreate binds the views in initView, which then
 * calls initData. initData fills the profile fields, attaches an adapter over an empty list and
 * starts RelatedContactAsync. That task posts the userId off the main thread, and its
 * onPostExecute swaps the parsed contacts into the adapter. The call and message buttons read the
 * same userBean field to address the dialer and the SMS composer.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.RelatedContactAdapter;
import com.zm.guoxiaotong.bean.Principal;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends Activity implements View.OnClickListener {
			
	private ImageView imgIcon;
	private TextView  userinfo_name,userinfo_describe,phone_number,qq,we_chat,email;
	private TextView back;
	private ListView listView;
	
	private RelatedContactAdapter adapter;		//适配器
	
	private UserBean userBean;			//用户对象
	private List<Principal> list;		//相关联系人集合（园长） 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initView();
	}
	
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		
		imgIcon = (ImageView)findViewById(R.id.ImgIcon);
		userinfo_name = (TextView) findViewById(R.id.userinfo_name);
		userinfo_describe = (TextView) findViewById(R.id.userinfo_describe);
		findViewById(R.id.make_call).setOnClickListener(this);	//打电话
		findViewById(R.id.send_message).setOnClickListener(this);	//发信息
		phone_number = (TextView) findViewById(R.id.phone_number);
		qq = (TextView) findViewById(R.id.qq);
		we_chat = (TextView) findViewById(R.id.we_chat);
		email = (TextView) findViewById(R.id.email);
	
		listView = (ListView) findViewById(R.id.listViwe);
		initData();
	}

	private void initData() {
		// The extra must be present. Every later line, including the click handlers, dereferences
		// userBean without a null check.
		userBean =	(UserBean) getIntent().getSerializableExtra("userBean");
		
		ImageLoaderUtil.getInstance();
		ImageLoaderUtil.loadRoundImg(userBean.getPicPath(),imgIcon,250);
		userinfo_name.setText(userBean.getUserName());
		userinfo_describe.setText(userBean.getDesc());
		
		phone_number.setText(userBean.getPhone());
		qq.setText(userBean.getQq());
		we_chat.setText(userBean.getWeChat());
		email.setText(userBean.getEmail());
		
		//是否是女的，按性别显示不同图标
		if(userBean.getGender().equals("0")){
			Drawable drawable_girl = getResources().getDrawable(R.drawable.girl);
			// setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
			// icon would have zero size and not appear.
			drawable_girl.setBounds(0, 0, drawable_girl.getMinimumWidth(), drawable_girl.getMinimumHeight());
			userinfo_name.setCompoundDrawables(null,null,drawable_girl,null);
		}else{
			Drawable drawable_man = getResources().getDrawable(R.drawable.man);
			drawable_man.setBounds(0, 0, drawable_man.getMinimumWidth(), drawable_man.getMinimumHeight());
			userinfo_name.setCompoundDrawables(null,null,drawable_man,null);
			
		}
		
		
		//园长数据集合
		list = new ArrayList<Principal>();
		//设置适配器
		adapter = new RelatedContactAdapter(this,list);
		// The adapter starts on an empty list, so the screen shows the profile at once and the
		// contacts arrive later through adapter.refresh.
		listView.setAdapter(adapter);
		
		Map<String, String> map = new HashMap<String,String>();
		map.put("userId", userBean.getUserId());

		// The single map becomes params[0] in doInBackground, so its only key, userId, is the
		// whole request body.
		new RelatedContactAsync().execute(map);		//联网查询(执行异步任务)
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			
			finish();
			
			break;
		case R.id.make_call :
			// ACTION_DIAL only opens the dialer with the number filled in. The user still has to
			// press call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:"+userBean.getPhone()));
			startActivity(intent);
			
			break;
		case R.id.send_message:
			
			Intent intent1 = new Intent();
			intent1.setAction(Intent.ACTION_SENDTO);
			// The smsto: scheme opens a message composer already addressed to the user's phone
			// number.
			intent1.setData(Uri.parse("smsto:"+ userBean.getPhone()));
			startActivity(intent1);
			
			break;

		default:
			break;
		}
	}
	
	class RelatedContactAsync extends AsyncTask<Map<String,String>,Integer,String>{

		@Override
		protected String doInBackground(Map<String,String>... params) {
			// Any exception from doPost is caught and printed, so a null return is how
			// onPostExecute learns the request failed.
			String result = null;
			
			try {
				result = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/dynamic/parentInfo.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null){
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only code 0 updates the list. Any other code leaves the list unchanged and
					// shows no message.
					if(jsonObject.getInt("code")==0){
						
						// The members value is read as a JSON string and turned by Gson into a
						// List<Principal>, which replaces the list field before the adapter is
						// refreshed.
						list = new Gson().fromJson(jsonObject.getString("members"),new TypeToken<List<Principal>>(){}.getType());
						
						adapter.refresh(list);
					}
				} catch (JSONException e) {
					// A missing code or members key, or a body that is not JSON, lands here and
					// shows the parse-failure toast.
					e.printStackTrace();
					Toast.makeText(UserInfoActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(UserInfoActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	
}

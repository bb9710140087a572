/*
 * Shows the signed-in user's profile, first from a cached server response and then from a fresh
 * request. At creation, parseResult fills the views from the JSON string stored in preferences
 * under "userInfo" plus the current user id. Each onResume calls initData, which posts to the
 * user-info endpoint through UserInfoAsync. A successful reply is saved with
 * PreferenceUtil.writeUser and passed to the same parseResult, so the cached and live data render
 * the same way. The set button opens EditInfoAct with the last parsed UserBean.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationAct extends Activity implements View.OnClickListener{
	private TextView TXTName,TXTAge,TXTGender,TXTPhone,
	TXTQQ,TXTWeChat,TXTMailbox,tXTSsid;
	private ImageView user_img;
	private RadioGroup RGGender;
	private RadioButton RBMan,RBWoman;
	private UserBean userBean;
	private TextView set;
	/**
	 * Holds 1 when the server gender is "1", 0 when it is "0", and 2 for any other value; only
	 * parseResult assigns it.
	 */
	private int gender;
	/**
	 * Shown by EditinfoAsync.onPreExecute and cancelled first thing in its onPostExecute.
	 */
	private CustomDialog editInfo=null;
	
	private Calendar calendar = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		initViews();
	}
	
	//初始化控件
	private void initViews(){
		// The dialog is created before any task can run, so EditinfoAsync never finds it null when
		// it calls show.
		editInfo = new CustomDialog(this, "资料更新中...");
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.titleName)).setText("个人资料");
		findViewById(R.id.BtnSetIntimity).setOnClickListener(this);
		
		set=(TextView)findViewById(R.id.set);
		TXTName=(TextView)findViewById(R.id.TXTName);
		TXTAge=(TextView)findViewById(R.id.TXTAge);
		TXTGender=(TextView)findViewById(R.id.TXTGender);
		RGGender=(RadioGroup)findViewById(R.id.RGGender);
		
		TXTPhone=(TextView)findViewById(R.id.TXTPhone);
		TXTQQ=(TextView)findViewById(R.id.TXTQQ);
		TXTWeChat=(TextView)findViewById(R.id.TXTWeChat);
		TXTMailbox=(TextView)findViewById(R.id.TXTMailbox);
		tXTSsid = (TextView)findViewById(R.id.TXTSsid);
		
		user_img=(ImageView)findViewById(R.id.user_img);
		set.setVisibility(View.VISIBLE);
		set.setOnClickListener(this);
		
		
		//显示用户基本信息
		String userinfo_cache = PreferenceUtil.readString(this, "userInfo"+Constants.Cache.USER_ID);
		// With no cache, the views keep their layout defaults until the onResume request returns.
		if(!TextUtils.isEmpty(userinfo_cache)){
			parseResult(userinfo_cache);
		}
	}
	
	/**
	 * 初始化用户头像信息
	 * @param cacheInfo
	 */
	private void parseResult(String cacheInfo){
		// Expects the full response envelope with "code" and "userBean" fields, and fills views
		// only when code is "0". Any exception, such as a missing key or a null gender, is caught
		// and logged, so the views can be left partly filled.
		try {
			JSONObject jsonObject = new JSONObject(cacheInfo);
			if(jsonObject.getString("code").equals("0")){
				userBean=new Gson().fromJson(jsonObject.getString("userBean"), new TypeToken<UserBean>() {}.getType());
				TXTName.setText(userBean.getUserName());
				if(TextUtils.isEmpty(userBean.getBirthday())){
					TXTAge.setText("请设置生日");
					
				}else{
					TXTAge.setText(userBean.getBirthday());
				}
				
				// Gender is compared as a string: "1" shows 男 (male), "0" shows 女 (female), and
				// anything else, including "", shows 保密 (undisclosed) and sets gender to 2.
				if(userBean.getGender().equals("1")){
					TXTGender.setText("男");
					gender=1;
				}else if(userBean.getGender().equals("0")){
					TXTGender.setText("女");
					gender=0;
				}else{
					TXTGender.setText("保密");
					gender=2;
				}
			     
				 ImageLoaderUtil.getInstance().loadRoundImg(userBean.getPicPath(), user_img, 150);
				 
				 tXTSsid.setText(userBean.getSsid());
				 TXTPhone.setText(userBean.getPhone());
				 TXTQQ.setText(userBean.getQq());
				 TXTWeChat.setText(userBean.getWeChat());
				 TXTMailbox.setText(userBean.getEmail());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	   
	   /**
	    * Runs from onResume, so the profile reloads each time the screen comes back to the front,
	    * for example after EditInfoAct closes.
	    */
	   private void initData(){
		   
		   Map<String, String> pair=new HashMap<String, String>();
		   pair.put("userId", Constants.Cache.USER_ID);
		   new UserInfoAsync().execute(pair);
	   }
	   
	class UserInfoAsync extends AsyncTask<Map<String, String>, Integer, String>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/user/userinfo.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("bian", "cha"+res);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result means doPost threw, and the views keep whatever the cache showed.
			if(result != null){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("code").equals("0")){
						UserBean userBean=new Gson().fromJson(jsonObject.getString("userBean"), new TypeToken<UserBean>() {}.getType());
						// Only the UserBean is persisted here; the "userInfo" cache string is not
						// rewritten.
						PreferenceUtil.writeUser(InformationAct.this, userBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even when code is not "0" or the JSON failed to parse; parseResult then
				// does nothing or catches the error itself.
				parseResult(result);
			}
		}
	}
	
	 DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker months start at 0, hence the +1. Month 0 and day 5 give "year-1-5",
				// with no zero padding.
				date = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
				TXTAge.setText(date);
			}
		};
		/**
		 * Holds the text of the last picked date; it stays null until onDateSet runs.
		 */
		private String date;
	
	class EditinfoAsync extends AsyncTask<Map<String, String>, Integer, String>{

		@Override
		protected void onPreExecute() {
			editInfo.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/user/editInfo.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("bian","xiu"+ res);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if(editInfo!=null){
				// Cancelling before the result is checked closes the dialog on every path,
				// including a null result.
				editInfo.cancel();
			}
			
			if(result != null){
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					// The activity finishes only on success; after a failure toast the user stays
					// on this screen.
					if(jsonObject.getString("code").equals("0")){
					 finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;

		case R.id.set:
			Intent intent=new Intent(this,EditInfoAct.class);
			// Null if no response has been parsed yet.
			intent.putExtra("userBean", userBean);
			
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called after super.onResume, so the refresh starts once the activity is resumed.
		initData();
	}
}

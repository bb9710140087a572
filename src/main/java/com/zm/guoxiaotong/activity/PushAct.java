/*
 * Settings screen with four on/off switches drawn as images: a master switch and three category
 * switches. Each switch pairs an ImageView with a boolean, and a tap flips the boolean and swaps
 * the drawable between button_open and button_close. Switching the master on or off sets all four
 * at once through setAll. Switching any category off also switches the master off, while switching
 * a category on leaves the master as it is. SettingAsync posts a parameter map to the settings
 * endpoint and parses the reply.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送设置
 */
public class PushAct extends Activity implements View.OnClickListener{

	private ImageView IVPushAll, IVPushMessage, IVPushResource, IVPushCircum;
	/**
	 * Nothing is saved or loaded here, so every launch starts with all four flags off in memory.
	 */
	private boolean isPushAll = false, isPushMessage = false,
					isPushResource = false, isPushCircum = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.titleName)).setText("消息推送");
		IVPushAll = (ImageView)findViewById(R.id.IVPushAll);
		IVPushMessage = (ImageView)findViewById(R.id.IVPushMessage);
		IVPushResource = (ImageView)findViewById(R.id.IVPushResource);
		IVPushCircum = (ImageView)findViewById(R.id.IVPushCircum);
		IVPushAll.setOnClickListener(this);
		IVPushMessage.setOnClickListener(this);
		IVPushResource.setOnClickListener(this);
		IVPushCircum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.IVPushAll:
			// setAll repeats the master's own icon and flag change, so the lines in each branch
			// here and in setAll agree.
			if(isPushAll){
				IVPushAll.setImageResource(R.drawable.button_close);
				isPushAll = false;
				setAll(false);
			}else{
				IVPushAll.setImageResource(R.drawable.button_open);
				isPushAll = true;
				setAll(true);
			}
			break;
		case R.id.IVPushMessage:
			if(isPushMessage){
				IVPushMessage.setImageResource(R.drawable.button_close);
				isPushMessage = false;
				// Turning a category off means not everything is on, so the master is cleared. For
				// example, with all on, tapping message leaves resource and circum on but turns
				// the master off.
				IVPushAll.setImageResource(R.drawable.button_close);
				isPushAll = false;
			}else{
				IVPushMessage.setImageResource(R.drawable.button_open);
				// Turning a category on never re-enables the master, even when all three
				// categories end up on.
				isPushMessage = true;
			}
			break;
		case R.id.IVPushResource:
			if(isPushResource){
				IVPushResource.setImageResource(R.drawable.button_close);
				isPushResource = false;
				IVPushAll.setImageResource(R.drawable.button_close);
				isPushAll = false;
			}else{
				IVPushResource.setImageResource(R.drawable.button_open);
				isPushResource = true;
			}
			break;
		case R.id.IVPushCircum:
			if(isPushCircum){
				IVPushCircum.setImageResource(R.drawable.button_close);
				isPushCircum = false;
				IVPushAll.setImageResource(R.drawable.button_close);
				isPushAll = false;
			}else{
				IVPushCircum.setImageResource(R.drawable.button_open);
				isPushCircum = true;
			}
			break;
		default:
			break;
		}
	}

	// isOpen为true，全部打开，否则全部关闭
	private void setAll(boolean isOpen){
		if(isOpen){
			IVPushAll.setImageResource(R.drawable.button_open);
			isPushAll = true;
			IVPushMessage.setImageResource(R.drawable.button_open);
			isPushMessage = true;
			IVPushResource.setImageResource(R.drawable.button_open);
			isPushResource = true;
			IVPushCircum.setImageResource(R.drawable.button_open);
			isPushCircum = true;
		}else{
			IVPushAll.setImageResource(R.drawable.button_close);
			isPushAll = false;
			IVPushMessage.setImageResource(R.drawable.button_close);
			isPushMessage = false;
			IVPushResource.setImageResource(R.drawable.button_close);
			isPushResource = false;
			IVPushCircum.setImageResource(R.drawable.button_close);
			isPushCircum = false;
		}
	}

	/**
	 * 通知设置
	 */
	class SettingAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// On any exception res stays null and onPostExecute does nothing.
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/classes/setting.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					// The reply is only parsed; a malformed body is logged and otherwise ignored.
					new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

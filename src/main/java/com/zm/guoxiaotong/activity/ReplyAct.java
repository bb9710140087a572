/*
 * Collects a short text for one dynamic item and posts it as a receipt, comment or reply, with the
 * mode taken from the "type" extra. initViews binds the views and calls initData, which sets the
 * title and default text. onClick checks the text, disables the button and starts AddCommentAsync.
 * A code of 0 in the response sends a refresh broadcast and closes the screen; any other outcome
 * goes through onSubmitFailed, which re-enables the button so the user can retry.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回执
 */
public class ReplyAct extends Activity implements View.OnClickListener {
	
	private TextView TXTTitle;
	private EditText EditContent;
	private TextView BtnSubmit;
	/**
	 * Read once from the intent in initData and later used to pick the success and failure toasts;
	 * a value outside 1 to 3 keeps the layout's title and shows no toast.
	 */
	private int type = 1;// 1回执 2评论 3回复
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		initViews();
	}
	

	private void initViews() {
		TXTTitle = (TextView) findViewById(R.id.TXTTitle);
		EditContent = (EditText) findViewById(R.id.EditContent);
		BtnSubmit = (TextView) findViewById(R.id.BtnSubmit);
		BtnSubmit.setOnClickListener(this);
		initData();
	}
	
	private void initData() {
		type = getIntent().getIntExtra("type", 1);
		if(type ==1){
			TXTTitle.setText("回执");
			// In receipt mode the box is prefilled rather than hinted, so tapping submit without
			// typing still sends non-empty content.
			EditContent.setText("已读");//默认已读

		}else if(type ==2){
			TXTTitle.setText("评论");
			EditContent.setHint("请输入评论内容");
		}else if(type ==3){
			TXTTitle.setText("回复");
			EditContent.setHint("请输入回复内容");
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.BtnSubmit://提交回执
			// Trimming makes input of only spaces count as empty; for example "  ok  " is sent as
			// "ok".
			String content = EditContent.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				Toast.makeText(ReplyAct.this, "内容不得为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Disabled before the request so a second tap cannot post the same content twice. It
			// is re-enabled when the request does not succeed.
			BtnSubmit.setClickable(false);
			// Without a "dynamicId" extra the id defaults to 0 and is sent as the string "0".
			int dynamicId = getIntent().getIntExtra("dynamicId", 0);
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID );
			pair.put("content",content);
			pair.put("dynamicId", dynamicId + "");//动态id
			new AddCommentAsync().execute(pair);
			break;
		}
	}
	/**
	 * A null response, a non-zero code and unparsable JSON all lead here, so they give the same
	 * retry state and message.
	 */
	private void onSubmitFailed() {
		BtnSubmit.setClickable(true);
		if(type==1){
			Toast.makeText(ReplyAct.this, "回执失败", Toast.LENGTH_SHORT).show();
		}
		if(type==2){
			Toast.makeText(ReplyAct.this, "评论失败", Toast.LENGTH_SHORT).show();
		}
		if(type==3){
			Toast.makeText(ReplyAct.this, "回复失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 添加评论 回执
	 */
	class AddCommentAsync extends AsyncTask<Map<String, String>, Integer, String> {
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String str = null;
			try {
				// Any exception leaves str null, and onPostExecute then treats it as a failure.
				str = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/dynamic/addComment.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					// getInt throws JSONException when code is missing or not numeric, which
					// reaches the catch below and counts as failure.
					JSONObject jsonObject = new JSONObject(result);
					
					if (jsonObject.getInt("code") == 0) {
						if(type==1){
							Toast.makeText(ReplyAct.this, "回执成功", Toast.LENGTH_SHORT).show();
						}
						if(type==2){
							Toast.makeText(ReplyAct.this, "评论成功", Toast.LENGTH_SHORT).show();
						}
						if(type==3){
							Toast.makeText(ReplyAct.this, "回复成功", Toast.LENGTH_SHORT).show();
						}
						Intent intent = new Intent();  
						// Any receiver registered for this action is told to reload before the
						// activity finishes.
						intent.setAction("com.zm.refresh");
						sendBroadcast(intent); 

						DataUtil.hideKeyboard(ReplyAct.this);//隐藏键盘
						finish();//销毁此Activity
					} else {
						onSubmitFailed();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onSubmitFailed();
				}
			} else {
				onSubmitFailed();
			}
		}
	}
		

}

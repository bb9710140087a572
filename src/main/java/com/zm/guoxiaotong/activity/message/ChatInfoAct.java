/*
 * Shows settings for one conversation, whose name arrives in the "toChatUsername" extra, and
 * reports back whether the user confirmed clearing its history. The pin toggle is saved in
 * preferences under "stick", which holds a single username, so pinning here replaces any other
 * pinned conversation. The do-not-disturb and show-name toggles only swap the icon and an
 * in-memory flag. Clearing opens a confirmation dialog for a result, and leaving by either back
 * path then returns RESULT_OK to the caller.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.AlertDialog;

public class ChatInfoAct extends Activity implements View.OnClickListener{
	/**
	 * Request code used to recognise the clear-history confirmation in onActivityResult.
	 */
	private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	private GridView GVPic;
	private ImageView IVTop,IVExemptDisturb,IVShowName;
	private boolean isTop=false,isExemptDisturb=false,isShowName=false,isClearChat=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_info);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("对话信息");
		findViewById(R.id.BtnClearChat).setOnClickListener(this);
		GVPic = (GridView) findViewById(R.id.GVPic);
		IVTop = (ImageView) findViewById(R.id.IVTop);
		IVExemptDisturb = (ImageView) findViewById(R.id.IVExemptDisturb);
		IVShowName = (ImageView) findViewById(R.id.IVShowName);
		IVTop.setOnClickListener(this);
		IVExemptDisturb.setOnClickListener(this);
		IVShowName.setOnClickListener(this);
		initData();
	}

	private void initData() {
		String stick = PreferenceUtil.readString(getApplicationContext(), "stick");
		// The pin starts on only if the stored name matches this conversation. A different stored
		// name leaves it off.
		if(!TextUtils.isEmpty(stick)&&stick.equals(getIntent().getStringExtra("toChatUsername"))){
			IVTop.setImageResource(R.drawable.button_open);
			isTop=true;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				AnimUtils.shakeAnim(v);
				if(isClearChat){
					setResult(RESULT_OK, new Intent());
				}
				finish();
				break;
			case R.id.IVTop:
				if(isTop){
					IVTop.setImageResource(R.drawable.button_close);
					isTop=false;
					// Unpinning removes the key entirely rather than storing an empty value.
					PreferenceUtil.remove(getApplicationContext(),"stick");
				}else{
					IVTop.setImageResource(R.drawable.button_open);
					isTop=true;
					PreferenceUtil.writeString(getApplicationContext(),"stick", getIntent().getStringExtra("toChatUsername"));
				}
				break;
			case R.id.IVExemptDisturb:
				if(isExemptDisturb){
					IVExemptDisturb.setImageResource(R.drawable.button_close);
					isExemptDisturb=false;
				}else{
					IVExemptDisturb.setImageResource(R.drawable.button_open);
					isExemptDisturb=true;
				}
				break;
			case R.id.IVShowName:
				if(isShowName){
					IVShowName.setImageResource(R.drawable.button_close);
					isShowName=false;
				}else{
					IVShowName.setImageResource(R.drawable.button_open);
					isShowName=true;
				}
				break;
			case R.id.BtnClearChat:
				 String st5 = getResources().getString(R.string.Whether_to_empty_all_chats);
				startActivityForResult(
						new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg", st5)
								.putExtra("cancel", true), REQUEST_CODE_EMPTY_HISTORY);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
				// Only a confirmed dialog for this request sets the flag. A cancel leaves it
				// false, so no result is set on exit.
				isClearChat = true;
			}
		}
	}

	@Override
	public void onBackPressed() {
		if(isClearChat){
			// The caller learns about the confirmed clear only through this result, since this
			// activity itself deletes nothing.
			setResult(RESULT_OK, new Intent());
		}
		finish();
		super.onBackPressed();
	}
}

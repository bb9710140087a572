/*
 * Shows the settings screen: the app version, the size of the app folder on external storage, and
 * three switches for message notification, sound and vibration, which are read from and written to
 * the chat helper's model. initViews binds the views and calls initData, which fills in these
 * values. onClick then opens other screens, flips the switches, clears the cache folder or logs
 * out. Each boolean flag mirrors one switch image and its model value. Logout clears the login
 * state, signs out of the chat server and, on success or failure alike, closes the tracked
 * activities and opens the login screen.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.DemoModel;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.news.NewsDetailsAct;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DataCleanManager;
import com.zm.guoxiaotong.util.ExitApplication;
import com.zm.guoxiaotong.util.MathsUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;

import java.io.File;

public class SettingAct extends Activity implements View.OnClickListener {

	private ImageView IVInform, IVSound, IVShake;
	private TextView TXTCacheSize, TXTVersions;
	private View tv_line_principal_train;
	private boolean isOpenInform = false, isOpenSound = false,
			isOpenShake = false;
	private EMOptions chatOptions;
	private DemoModel model;
	private LinearLayout LLMsgSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		// Translucent status and navigation bars are requested from API 19 (KITKAT) on, the level
		// where these flags exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("设置");
		findViewById(R.id.BtnChangePsd).setOnClickListener(this);
		findViewById(R.id.BtnAbout).setOnClickListener(this);
		findViewById(R.id.BtnScan).setOnClickListener(this);
		findViewById(R.id.BtnOpinion).setOnClickListener(this);
		findViewById(R.id.BtnUpdata).setOnClickListener(this);
		LLMsgSet = (LinearLayout) findViewById(R.id.LLMsgSet);
		IVInform = (ImageView) findViewById(R.id.IVInform);
		IVSound = (ImageView) findViewById(R.id.IVSound);
		IVShake = (ImageView) findViewById(R.id.IVShake);

		TXTVersions = (TextView) findViewById(R.id.TXTVersions);
		TXTCacheSize = (TextView) findViewById(R.id.TXTCacheSize);
		tv_line_principal_train = findViewById(R.id.tv_line_principal_train);
		findViewById(R.id.BtnClearCache).setOnClickListener(this);
		findViewById(R.id.BtnQuit).setOnClickListener(this);
		IVInform.setOnClickListener(this);
		IVSound.setOnClickListener(this);
		IVShake.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// 初始化接收消息对象
		chatOptions = EMClient.getInstance().getOptions();
		// 显示版本号

		TXTVersions.setText("当前版本:" + getVersion());
		// 显示缓存大小
		try {
			// Takes the size of "<storage root>/Guoxiaotong" in bytes, narrows it to int and
			// formats it with MathsUtil.bytes2kb. On any exception the trace is printed and the
			// label keeps its layout text.
			TXTCacheSize.setText(MathsUtil.bytes2kb((int) DataCleanManager.getFolderSize(new File(getSDPath() + "/Guoxiaotong"))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		model = DemoHelper.getInstance().getModel();
		// 开启信息通知
		if (model.getSettingMsgNotification()) {
			IVInform.setImageResource(R.drawable.button_open);
			isOpenInform = true;
			LLMsgSet.setVisibility(View.VISIBLE);
		} else {
			IVInform.setImageResource(R.drawable.button_close);
			isOpenInform = false;
			LLMsgSet.setVisibility(View.GONE);
		}
		// 开启声音
		if (model.getSettingMsgSound()) {
			IVSound.setImageResource(R.drawable.button_open);
			isOpenSound = true;
		} else {
			IVSound.setImageResource(R.drawable.button_close);
			isOpenSound = false;
		}
		// 开启震动
		if (model.getSettingMsgVibrate()) {
			IVShake.setImageResource(R.drawable.button_open);
			isOpenShake = true;
		} else {
			IVShake.setImageResource(R.drawable.button_close);
			isOpenShake = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.BtnChangePsd:
			startActivity(new Intent(this, ChangePsdAct.class));
			break;
		case R.id.BtnAbout:
			startActivity(new Intent(this, NewsDetailsAct.class)
					.putExtra(
							"path",
							"http://main.portal.example/gxt/index.php/Home/App/index_details")
					.putExtra("title", "关于我们"));
			break;
		case R.id.BtnScan:
			startActivity(new Intent(this, NewsDetailsAct.class)
					.putExtra(
							"path",
							"http://main.portal.example/gxt/index.php/Home/App/app_qr_details")
					.putExtra("title", "二维码扫描"));
			break;
		case R.id.BtnOpinion:
			startActivity(new Intent(this, OpinionAct.class));
			break;
		case R.id.IVInform:
			// The current flag decides the new state. The image, flag, model value and, for
			// notification, LLMsgSet visibility are all updated together so they stay in step.
			if (isOpenInform) {
				IVInform.setImageResource(R.drawable.button_close);
				isOpenInform = false;
				LLMsgSet.setVisibility(View.GONE);
				model.setSettingMsgNotification(false);
			} else {
				IVInform.setImageResource(R.drawable.button_open);
				isOpenInform = true;
				LLMsgSet.setVisibility(View.VISIBLE);
				model.setSettingMsgNotification(true);
			}
			break;
		case R.id.IVSound:
			if (isOpenSound) {
				IVSound.setImageResource(R.drawable.button_close);
				isOpenSound = false;
				model.setSettingMsgSound(false);
			} else {
				IVSound.setImageResource(R.drawable.button_open);
				isOpenSound = true;
				model.setSettingMsgSound(true);
			}
			break;
		case R.id.IVShake:
			if (isOpenShake) {
				IVShake.setImageResource(R.drawable.button_close);
				isOpenShake = false;
				model.setSettingMsgVibrate(false);
			} else {
				IVShake.setImageResource(R.drawable.button_open);
				isOpenShake = true;
				model.setSettingMsgVibrate(true);
			}
			break;
		case R.id.BtnClearCache:
			// Only the Cache subfolder is cleaned, but the size is recomputed over the whole
			// Guoxiaotong folder, so the label still counts files outside Cache. The toast shows
			// even if the size refresh throws.
			String filepath = getSDPath() + "/Guoxiaotong/Cache";
			DataCleanManager.cleanCustomCache(filepath);
			try {
				TXTCacheSize.setText(MathsUtil.bytes2kb((int) DataCleanManager.getFolderSize(new File(getSDPath() +"/Guoxiaotong"))));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
			break;
		case R.id.BtnQuit:
			// Resets the stored selected role for this user to "0" before logging out.
			PreferenceUtil.writeString(this, "selected_role_"
					+ Constants.Cache.USER_ID, String.valueOf(0));
			logout();
			break;
		}
	}

	/**
	 * 服务器退出登录
	 */
	void logout() {

		// logState is removed before the server call, so the local login flag is cleared even when
		// the chat logout fails.
		PreferenceUtil.remove(this, "logState");

		// Cannot be dismissed by touching outside; only the callbacks below close it.
		final ProgressDialog pd = new ProgressDialog(this);
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DemoHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Work is passed to runOnUiThread so the dialog, toast and activity calls run on
				// the main thread, whatever thread the callback arrives on.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						ExitApplication.getInstance().finsh();
						// 重新显示登陆页面
						startActivity(new Intent(SettingAct.this, LoginAct.class));
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// Failure ends the same way as success, plus a toast, so the user lands on the
				// login screen in both cases.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(SettingAct.this, "退出聊天服务器失败！",
								Toast.LENGTH_SHORT).show();
						ExitApplication.getInstance().finsh();
						// 重新显示登陆页面
						startActivity(new Intent(SettingAct.this, LoginAct.class));
						finish();
					}
				});
			}
		});
	}

	/**
	 * @return SD卡根目录
	 */
	public String getSDPath() {
		// When external storage is not mounted, sdDir stays null and String.valueOf returns the
		// text "null", so callers build paths such as "null/Guoxiaotong".
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED); // 判断SD卡是否存在

		if (sdCardExist) {

			sdDir = Environment.getExternalStorageDirectory();// 获取根目录

		}

		return String.valueOf(sdDir);

	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
		// Any failure looking up this package's info returns a fixed fallback message instead of a
		// version name.
		String versionName;
		try {
			// ---get the package info---
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "版本号获取失败";
		}
		return versionName;
	}

}

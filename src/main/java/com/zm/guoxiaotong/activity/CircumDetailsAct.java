/*
 * Shows a web page given by the intent's "path" extra, with the "title" extra as its heading, and
 * offers a call button when a phone number can be found in the page. After each page finishes, a
 * background thread fetches the same URL again and cuts a fixed 13-character slice after the first
 * "h5". If DataUtil.isPhone accepts the slice, the dial button is shown; the phone field is shared
 * between that thread and the dialog that starts the call. Both back paths step through web
 * history before closing. A role popup lists the cached roles except the first and writes the
 * chosen name into the role label.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.RoleAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.popup.SelectReceiptPopupWindow;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircumDetailsAct extends Activity implements View.OnClickListener{
	private ImageView back,BtnDial; 
	private WebView WVCircum;
	private RoleAdapter roleAdapter;
	private ProgressBar pb;//加载网页进度条
	private SelectReceiptPopupWindow selectFunction;
	private TextView  role;
	/**
	 * location is used only as the anchor for the role popup.
	 */
	private View	view,location;
	private Map<String, RoleInfoBean> RoleInfos;
	/**
	 * Written by the fetch thread and read by the call dialog; it is reset to empty at the start
	 * of each fetch.
	 */
	private String phone="";
	/**
	 * Set to the second cached role when more than one role exists; otherwise it stays null.
	 */
	private RoleInfoBean roleInfoBean =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circum_details);
		 initViews();
	}
	private void initViews() {
		back = (ImageView) findViewById(R.id.back);
		role = (TextView) findViewById(R.id.role);
		location =findViewById(R.id.location);
		((TextView) findViewById(R.id.titleName)).setText(getIntent().getStringExtra(
				"title"));
		BtnDial =(ImageView)findViewById(R.id.BtnDial);
		pb = (ProgressBar) findViewById(R.id.pb);
		WVCircum = (WebView) findViewById(R.id.WVCircumDetails);
		back.setOnClickListener(this);
		role.setOnClickListener(this);
		BtnDial.setOnClickListener(this);
		initData();
	}
	private void initData() {
		List<RoleInfoBean> roles = new ArrayList<RoleInfoBean> ();
		RoleInfos =new HashMap<String,RoleInfoBean>();
		roleAdapter = new RoleAdapter(roles,this);
		WebSettings webSettings = WVCircum.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setBlockNetworkImage(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(false);
		// This branch runs only with two or more cached roles. For example, roles A, B and C give
		// a popup list of B and C, a map of all three by name, and B preselected.
		if (Constants.Cache.ROLES_INFO_All!=null&&Constants.Cache.ROLES_INFO_All.size()>1) {
			for (RoleInfoBean roleInfo : Constants.Cache.ROLES_INFO_All) {
					roles.add(roleInfo);
					RoleInfos.put(roleInfo.getRoleName(), roleInfo);
			}
			// Drops the first role from the popup list while RoleInfos keeps every role. The label
			// then starts on index 1, which is the first entry left in the list.
			roles.remove(0);
			role.setText(Constants.Cache.ROLES_INFO_All.get(1).getRoleName());//默认第一个
			roleInfoBean = Constants.Cache.ROLES_INFO_All.get(1);
		}
		selectFunction = new SelectReceiptPopupWindow(this, new SelectReceiptPopupWindow.FunctionImp() {
			@Override
			public void onSetTitle(String title) {
				role.setText(title);
			}
		}, roles, roleAdapter);
		WVCircum.loadUrl(getIntent().getStringExtra("path"));
		pb.setVisibility(View.VISIBLE);
		WVCircum.setWebViewClient(new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
				pb.setVisibility(View.VISIBLE);
				System.out.println(url);
				back.setVisibility(View.VISIBLE);
				// Returning false lets the WebView load the link itself instead of handing it to
				// another app.
				return false;
			}
		@Override
		public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			    //获取返回网址的html文件，并寻找h5这个标签
			    //截取这个标签后面的13个字符作为电话号码
				getHtmlString(url);
			  }
			
		});
		WVCircum.setWebChromeClient(new MyWebViewClient());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			// Hides the dial button before navigating; the next onPageFinished decides again
			// whether it shows.
			BtnDial.setVisibility(View.GONE);
			if (WVCircum.canGoBack()) {
				WVCircum.goBack();
			} else {
				finish();
			}
			break;
		case R.id.role://选择角色
			AnimUtils.shakeAnim(v);
			selectFunction.showPopupWindow(CircumDetailsAct.this, location);
			break;
		case R.id.BtnDial:
			dialog();//打电话的监听
			break;
		default:
			break;
		}
	}
	private void getHtmlString(final String path) {
			new Thread(){

				@Override
				public void run() {
					 // Cleared before the request, so a failed fetch or a page with no match
					 // leaves no number from the previous page.
					 phone = "";
					 runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BtnDial.setVisibility(View.GONE);
						}
					 });
					 try {
						URL url = new URL(path);
						HttpURLConnection conn =(HttpURLConnection) url.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(5000);
						conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Win64; x64; Trident/4.0)");
						// Only a 200 response is read. Other codes and exceptions leave phone
						// empty and the button hidden.
						if (conn.getResponseCode() == 200) {
							InputStream is = conn.getInputStream();
							String relust = StreamTools.readInputStream(is);
						// Only the first "h5" counts. For example, if it is found at index 100 and
						// the text has at least 137 characters, characters 124 through 136 are
						// taken and trimmed as the number.
						int i	=relust.indexOf("h5");
						// This bound keeps both ends of subSequence inside the text; if "h5" sits
						// too near the end, nothing is extracted.
						if (i != -1 && i + 37 <= relust.length()) {
							CharSequence cs	=	relust.subSequence(i+24, i+37);
							phone	=	cs.toString().trim();
							// If the slice fails DataUtil.isPhone, the button is hidden; phone
							// still holds the slice, but no button leads to it.
							if (DataUtil.isPhone(phone)) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										BtnDial.setVisibility(View.VISIBLE);//电话图标显示
									}
								});
							}else {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										BtnDial.setVisibility(View.GONE);
									}
								});
							}
						}
							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}
			}.start();
	}
	
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The number is read when the dialog is built, so it reflects the latest finished fetch.
		builder.setMessage("拨打电话 "+phone+" ?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
                // ACTION_CALL places the call directly, without the dialer's own screen, so this
                // dialog is the only confirmation step.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	public void onBackPressed() {
		// Works like the on-screen back button, without the shake animation.
		BtnDial.setVisibility(View.GONE);
		if(WVCircum.canGoBack()){
			WVCircum.goBack();//返回上一页面
		}else{
		finish();}
	}
	//控制进度条
		private class MyWebViewClient extends WebChromeClient {
			 @Override
		        public void onProgressChanged(WebView view, int newProgress) { // 载入进度改变而触发
		            pb.setProgress(newProgress);
		            // Hides the bar at 100 percent; shouldOverrideUrlLoading shows it again when
		            // the next link is followed.
		            if(newProgress==100){
		            	pb.setVisibility(View.GONE);
		            }
		            super.onProgressChanged(view, newProgress);
		        }
		}

}

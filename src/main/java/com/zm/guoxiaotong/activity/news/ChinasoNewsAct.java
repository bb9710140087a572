/*
 * Shows one news article in a WebView, with back, collect and share buttons. While the view is set
 * up it also sends a points request through PublicDataTask: directly when cached role info exists,
 * otherwise after UserInfoAsyncTask reaches mHandler with message 21. Collected articles live in
 * newsList, which isCollectedNews fills from the "news_collection" preference as JSON. The collect
 * button edits that list in memory only, and the list is written back only when back is pressed
 * with no WebView history left. Sharing goes through OnekeyShare, and tapping a platform also
 * fires a ShareObtainGoldAsyncTask request.
 */
package com.zm.guoxiaotong.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.NewsItemBean;
import com.zm.guoxiaotong.task.PublicDataTask;
import com.zm.guoxiaotong.task.ShareObtainGoldAsyncTask;
import com.zm.guoxiaotong.task.UserInfoAsyncTask;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.ToastUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChinasoNewsAct extends Activity implements View.OnClickListener {
	private Intent intent;
	private ImageView iv_back, iv_collect, iv_share;
	private ArrayList<NewsItemBean> newsList;
	/**
	 * Tracks whether newsItemBean is in newsList; the collect button flips it and it decides the
	 * collect icon.
	 */
	boolean isCollected;
	private WebView WVNews;
	private ProgressBar pb;
	/**
	 * Starts as the article's source URL and is overwritten by each in-page navigation and by
	 * showShare.
	 */
	private String uri;
	private NewsItemBean newsItemBean;
	private String news_title;

	private CustomDialog customDialog;
	// 分享
	private LinearLayout share_ui;// 要分享的视图
	private PublicDataTask publicDataTask;
	private Toast mToast;// 收藏提示的公用吐司

	/**
	 * Passed to UserInfoAsyncTask; on message 21 it builds the same request initViews builds when
	 * role info is already cached, plus a userId.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				// 获取到用户角色信息,可能有多个角色,要取其中schoolId,userRoleId
				Map<String, String> pair_news = new HashMap<String, String>();
				// 增加请求参数
				Constants.Cache.USER_ID = PreferenceUtil.readUser(ChinasoNewsAct.this).getUserId();
				pair_news.put("userId", Constants.Cache.USER_ID);
				// With more than one role and index 0, the first entry of ROLES_INFO is used;
				// otherwise ROLES_INFO_All at the selected index is used. For example, three roles
				// with index 2 use ROLES_INFO_All.get(2), and one role with index 0 uses
				// ROLES_INFO_All.get(0).
				if(Constants.Cache.ROLES_INFO_All.size()>1&&Constants.Cache.role_selected_index==0){
					pair_news.put("userRoleId", Constants.Cache.ROLES_INFO.get(0).getUserRoleId());
					pair_news.put("schoolId",
							new StringBuilder(String.valueOf(Constants.Cache.ROLES_INFO.get(0).getSchoolId())).toString());//默认选取第一个角色
				}else{
					pair_news.put("userRoleId", Constants.Cache.ROLES_INFO_All.get(Constants.Cache.role_selected_index).getUserRoleId());
					pair_news.put("schoolId",
							new StringBuilder(String.valueOf(Constants.Cache.ROLES_INFO_All.get(Constants.Cache.role_selected_index).getSchoolId())).toString());
				}
				pair_news.put("type", "news");
				// publicDataTask is created once in initViews, and this branch runs only when
				// initViews did not already execute it.
				publicDataTask.execute(pair_news);
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chinaso_news);
		initViews();
	}

	private void initViews() {


		customDialog = new CustomDialog(this, "正在加载中....");
		iv_back = (ImageView) findViewById(R.id.back);
		iv_back.setOnClickListener(this);
		iv_collect = (ImageView) findViewById(R.id.collect);
		iv_collect.setOnClickListener(this);
		iv_share = (ImageView) findViewById(R.id.share);
		iv_share.setOnClickListener(this);

		share_ui = (LinearLayout) findViewById(R.id.share_ui);
		// Unlike the handler path, this map carries no userId.
		Map<String, String> pair_news = new HashMap<String, String>();
		publicDataTask = new PublicDataTask();
		// Null or empty cached roles send the flow through UserInfoAsyncTask and mHandler instead.
		if(Constants.Cache.ROLES_INFO!=null&&Constants.Cache.ROLES_INFO.size()>0){
			// 已有角色信息，直接请求积分数据
			if(Constants.Cache.ROLES_INFO_All.size()>1&&Constants.Cache.role_selected_index==0){
				pair_news.put("userRoleId", Constants.Cache.ROLES_INFO.get(0).getUserRoleId());
				pair_news.put("schoolId",
						new StringBuilder(String.valueOf(Constants.Cache.ROLES_INFO.get(0).getSchoolId())).toString());//默认选取第一个角色
			}else{
				pair_news.put("userRoleId", Constants.Cache.ROLES_INFO_All.get(Constants.Cache.role_selected_index).getUserRoleId());
				pair_news.put("schoolId",
						new StringBuilder(String.valueOf(Constants.Cache.ROLES_INFO_All.get(Constants.Cache.role_selected_index).getSchoolId())).toString());
			}
			pair_news.put("type", "news");
			publicDataTask.execute(pair_news);
		}else{
			// 没有角色信息时先获取所有角色信息
			new UserInfoAsyncTask(ChinasoNewsAct.this,mHandler, "国搜新闻详情页  得积分=initViews===").execute();
		}

		pb = (ProgressBar) findViewById(R.id.pb);
		WVNews = (WebView) findViewById(R.id.WVNews);
		intent = getIntent();
		newsItemBean = (NewsItemBean) intent
				.getSerializableExtra("newsItemBean");
		Log.d("devtag", "sssssss" + newsItemBean);
		// ChinasoNewsAdapter passes only the link, under "url".
		if (newsItemBean == null) {
			newsItemBean = new NewsItemBean();
			newsItemBean.setSourceUrl(intent.getStringExtra("url"));
		}
		// When only "url" was passed, the title is left unset, so news_title stays whatever a
		// fresh NewsItemBean returns.
		uri = newsItemBean.getSourceUrl();
		news_title = newsItemBean.getTitleCN();
		initData();

	}

	/**
	 * Configures the WebView for JavaScript, DOM storage and single-column wide-viewport layout,
	 * loads uri, and wires page, progress and download callbacks.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initData() {
		WebSettings webSettings = WVNews.getSettings();
		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// 加载网络图片
		webSettings.setBlockNetworkImage(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);// 自动加载图片，false当前页面不显示图片
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);

		WVNews.loadUrl(uri);
		WVNews.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Fires a separate GET of the same URL, whose result is only logged. Returning
				// false lets the WebView load the URL itself, and uri keeps it for sharing.
				new NewsAsyncTask(url).execute();
				Log.d("devtag", "网址==" + url);
				uri = url;
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown for every page start and cancelled in onPageFinished, so each navigation
				// gets the loading dialog.
				customDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				customDialog.cancel();
			}
		});
		WVNews.setWebChromeClient(new MyWebViewClient());
		// 点击下载链接时交给外部应用处理
		WVNews.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not handled in the WebView; an ACTION_VIEW intent hands the URL to
				// another app.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

		});
		// Sets the initial icon; isCollectedNews also fills newsList, which the collect button
		// needs to be non-null.
		if (isCollectedNews()) {
			isCollected = true;
			iv_collect.setImageResource(R.drawable.new_collect_d);

		}

	}

	/**
	 * Parses the stored JSON into newsList and replaces the field. Nothing stored gives null,
	 * which becomes an empty list. Membership relies on NewsItemBean.equals.
	 */
	private boolean isCollectedNews() {
		String collectedNews = PreferenceUtil.readString(ChinasoNewsAct.this,
				"news_collection");
		Gson gson = new Gson();
		newsList = gson.fromJson(collectedNews,
				new TypeToken<List<NewsItemBean>>() {
				}.getType());
		if (newsList == null) {
			newsList = new ArrayList<NewsItemBean>();
		}
		return newsList.contains(newsItemBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			// Back steps through WebView history first; the collection is saved only on the final
			// exit.
			if (WVNews.canGoBack()) {
				WVNews.goBack();
			} else {
				finish();

				PreferenceUtil.writeString(ChinasoNewsAct.this,
						"news_collection", new Gson().toJson(newsList));
			}
			break;
		case R.id.share:
			showShare();
			break;
		case R.id.collect:
			// Only the in-memory list changes here; the isCollected flag keeps the same bean from
			// being added twice in a row.
			if (!isCollected) {
				isCollected = true;
				iv_collect.setImageResource(R.drawable.new_collect_d);
				newsList.add(newsItemBean);
				showToast("收藏成功");

			} else {
				isCollected = false;
				iv_collect.setImageResource(R.drawable.new_collect);
				newsList.remove(newsItemBean);
				showToast("取消收藏成功");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses one Toast, so rapid taps replace the message instead of queueing several.
	 */
	public void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(ChinasoNewsAct.this, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	private class MyWebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At full load the collect button is shown only on the first page, where there is no
			// history to go back to.
			if (newProgress == 100) {
				// 只有在新闻首页才显示收藏按钮
				if (!WVNews.canGoBack()) {
					iv_collect.setVisibility(View.VISIBLE);
				} else {
					iv_collect.setVisibility(View.GONE);
				}
				if(WVNews.canGoBack()){
				}

			}
			super.onProgressChanged(view, newProgress);

		}

	}

	/**
	 * Requests the URL in the background; the execute params are ignored, any exception gives a
	 * null result, and the result is only logged.
	 */
	class NewsAsyncTask extends AsyncTask<Map<String, String>, Integer, String> {
		private String url;

		public NewsAsyncTask(String url) {
			this.url = url;
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				result = NetWorkUtil.doGet(url, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("devtag", "result" + result);
		}

	}
	/**
	 * Always uses the first entry of ROLES_INFO, not the selected role; an empty list shows a
	 * toast and sends nothing.
	 */
	private void loadSingInData() {
		if(Constants.Cache.ROLES_INFO.size()==0){// 说明网络原因无法得到当前用户角色列表信息
			Toast.makeText(this, "网络原因无法获取当前用户角色信息,获取失败", Toast.LENGTH_SHORT).show();
			return;
		}

		Map<String, String> pair_share = new HashMap<String, String>();
		ShareObtainGoldAsyncTask shareObtainGoldAsyncTask = new ShareObtainGoldAsyncTask();
		pair_share.put("userRoleId", Constants.Cache.ROLES_INFO.get(0).getUserRoleId());
		pair_share.put("type", "18");// 分享
		pair_share.put("schoolId",
				new StringBuilder(String.valueOf(Constants.Cache.ROLES_INFO.get(0).getSchoolId())).toString());//默认选取第一个角色
		shareObtainGoldAsyncTask.execute(pair_share);
	}

	private void showShare() {
		// Shares the page currently shown after navigating away, otherwise the article's original
		// source URL.
		uri = WVNews.canGoBack() ? WVNews.getUrl() : newsItemBean.getSourceUrl();
		Log.d("devtag", "分享的url" + uri);
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("国校通——新闻分享");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(uri);
		// text是分享文本，所有平台都需要这个字段
		if (!WVNews.canGoBack()) {
			// Text is set only on the first page, where news_title matches the article shown.
			oks.setText(news_title);
		}
		// 分享视图
		oks.setViewToShare(share_ui);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(uri);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("国校通");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(uri);

		// 以对话框形式显示分享界面
		oks.setDialogMode();
		// The points request is sent when a platform is tapped, before the share result is known;
		// the callbacks below only show toasts.
		oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {

			@Override
			public void onClick(View v, List<Object> checkPlatforms) {
				// 分享得积分
				loadSingInData();

			}
		});

		// 分享结果回调
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ToastUtil.showSingleToast(ChinasoNewsAct.this, "分享失败了");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				ToastUtil.showSingleToast(ChinasoNewsAct.this, "分享成功了");

			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				ToastUtil.showSingleToast(ChinasoNewsAct.this, "分享取消了");
			}
		});
		oks.show(this);

	}
	@Override
	public void onBackPressed() {
		// Same as the back button without the shake animation.
		if (WVNews.canGoBack()) {
			WVNews.goBack();
		} else {
			finish();
			PreferenceUtil.writeString(ChinasoNewsAct.this,
					"news_collection", new Gson().toJson(newsList));
		}
	}
}

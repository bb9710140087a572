package com.zm.guoxiaotong.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;

/**
 * Shows the page at the extra "path" in a WebView, under the title of the extra "title" when one
 * is given. Back goes back in the page history first.
 */
public class NewsDetailsAct extends Activity implements View.OnClickListener {

	private WebView WVNews;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		findViewById(R.id.back).setOnClickListener(this);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			((TextView) findViewById(R.id.titleName)).setText(title);
		}
		WVNews = (WebView) findViewById(R.id.WVNews);
		WebSettings webSettings = WVNews.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		WVNews.setWebViewClient(new WebViewClient());
		WVNews.loadUrl(getIntent().getStringExtra("path"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (WVNews.canGoBack()) {
			WVNews.goBack();
		} else {
			finish();
		}
	}
}

/*
 * Shows a web page in a WebView, with the title from the "sellerName" extra and the address from
 * the "url" extra; the back image finishes the activity.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;

public class SellerActivity extends Activity {

	private WebView seller_wv;
	private ImageView back;
	private TextView titleName;
	private boolean isFirst;
	private String url;
	private String url2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_activity);
		initView();
	}


	private void initView() {
		seller_wv = (WebView) findViewById(R.id.seller_wv);
		back = (ImageView) findViewById(R.id.back);
		titleName = (TextView) findViewById(R.id.titleName);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initData();
	}
	
	
	private void initData() {
		titleName.setText(getIntent().getStringExtra("sellerName"));
		url = getIntent().getStringExtra("url");
		//访问网页可以缩放
		WebSettings webSettings = seller_wv.getSettings();
	    // JavaScript is enabled so script-driven pages run, and built-in zoom controls let the
	    // user scale the page.
	    webSettings.setJavaScriptEnabled(true); 
		webSettings.setBuiltInZoomControls(true);
		Log.i("lipeng", url);
		// The page is loaded once, from initData during onCreate.
		seller_wv.loadUrl(url);
	}	
}

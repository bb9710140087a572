/*
 * Shows a search screen that switches between a panel of category entries while the input is empty
 * and a panel of query rows once text is typed. Tapping an entry opens SearchAct with a searchType
 * extra, or NewsDetailsAct with a path extra. The query rows also pass the trimmed input, either
 * as searchContent or appended to the path. A TextWatcher keeps the two panels and the four row
 * labels in step with the text, and the soft keyboard is requested shortly after setup.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.news.NewsDetailsAct;

import java.util.Timer;
import java.util.TimerTask;

/**搜索页面
 */
public class SearchActivity extends Activity implements View.OnClickListener {

	private EditText et_searchText;		//搜索输入框
	/**
	 * Visible only while the input is empty; afterTextChanged always sets it opposite to
	 * search_item_textInput.
	 */
	private LinearLayout ll_search_item;	//搜索根布局内分类的item
	private LinearLayout search_item_textInput; 		//输入框事item
	private LinearLayout new_wiki_item ,new_web_item,new_baike_item,search_contact_item;
	private TextView tv_search_newsWiki,tv_search_webWiki,tv_search_baikeWiki,tv_search_contact;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_new);

		initView();
	}

	/**
	 * Must run after setContentView, because every lookup here goes through findViewById on that
	 * layout.
	 */
	private void initView() {
		
		findViewById(R.id.news_search).setOnClickListener(this);
		findViewById(R.id.contact_search).setOnClickListener(this);
		findViewById(R.id.web_search).setOnClickListener(this);
		findViewById(R.id.wiki_search).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		ll_search_item = (LinearLayout) findViewById(R.id.search_item);

		search_item_textInput = (LinearLayout) findViewById(R.id.search_item_textInput);
		new_wiki_item = (LinearLayout) findViewById(R.id.new_wiki_item);
		new_wiki_item.setOnClickListener(this);
		tv_search_newsWiki = (TextView) findViewById(R.id.tv_search_newsWiki);
		tv_search_webWiki = (TextView) findViewById(R.id.tv_search_webWiki);
		tv_search_baikeWiki = (TextView) findViewById(R.id.tv_search_baikeWiki);

		new_web_item = (LinearLayout) findViewById(R.id.new_web_item);
		new_web_item.setOnClickListener(this);

		new_baike_item = (LinearLayout) findViewById(R.id.new_baike_item);
		new_baike_item.setOnClickListener(this);

		search_contact_item = (LinearLayout) findViewById(R.id.search_contact_item);
		search_contact_item.setOnClickListener(this);

		tv_search_contact = (TextView) findViewById(R.id.tv_search_contact);


			//输入框
		et_searchText = (EditText) findViewById(R.id.search_text);


		//延时显示软键盘
		final Timer timer = new Timer();
		// The 300 ms delay gives the EditText time to be attached before showSoftInput is called;
		// cancelling the Timer inside the task lets its thread end after this single run.
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) et_searchText
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_searchText, 0);
			}

		}, 300);
		
		//输入框输入监听。显示和隐藏搜索输入框的根布局
		et_searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					ll_search_item.setVisibility(View.VISIBLE);
					search_item_textInput.setVisibility(View.GONE);
				}else {
					ll_search_item.setVisibility(View.GONE);
					search_item_textInput.setVisibility(View.VISIBLE);

					// Typing abc gives 搜一搜 abc, and the span over indexes 0 to 2 colours only the
					// three-character prefix black. The space and the query keep the TextView's
					// own colour, and the same SpannableString is set on all four labels.
					SpannableString sp = new SpannableString("搜一搜 "+s);
					sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_search_newsWiki.setText(sp);
					tv_search_contact.setText(sp);
					tv_search_webWiki.setText(sp);
					tv_search_baikeWiki.setText(sp);


				}
			}
		});
		
	}


	@Override
	public void onClick(View v) {
		// Entries without a query: news_search and contact_search open SearchAct with searchType 2
		// and 0, while web_search and wiki_search open NewsDetailsAct at a fixed path.
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.news_search:
			startActivity(new Intent(SearchActivity.this, SearchAct.class).putExtra("searchType", "2"));
			break;
		case R.id.contact_search:
			startActivity(new Intent(SearchActivity.this, SearchAct.class).putExtra("searchType", "0"));
			break;
		case R.id.web_search:
			startActivity(new Intent(SearchActivity.this, NewsDetailsAct.class).putExtra("path", "http://m.chinaso.com"));
			break;
		case R.id.wiki_search:
			startActivity(new Intent(SearchActivity.this, NewsDetailsAct.class).putExtra("path", "http://m.baike.chinaso.com/"));
			break;

		// Each query row reads and trims the input at tap time, so it uses the current text;
		// new_wiki_item reuses searchType 2 and search_contact_item reuses 0, adding
		// searchContent.
		case R.id.new_wiki_item:
			String searchContent = et_searchText.getText().toString().trim();
			startActivity(new Intent(SearchActivity.this, SearchAct.class)
					.putExtra("searchType", "2")
					.putExtra("searchContent",searchContent));
			break;
		case R.id.search_contact_item:
			searchContent = et_searchText.getText().toString().trim();
			startActivity(new Intent(SearchActivity.this, SearchAct.class)
					.putExtra("searchType", "0")
					.putExtra("searchContent",searchContent));
			break;
		// Both web rows build the path by appending the trimmed text directly after the keys=
		// parameter of a fixed search page.
		case R.id.new_web_item:
			searchContent = et_searchText.getText().toString().trim();
			startActivity(new Intent(SearchActivity.this, NewsDetailsAct.class)
					.putExtra("path","http://m.chinaso.com/page/search.htm?keys="+ searchContent));
			break;

		case R.id.new_baike_item:
			searchContent = et_searchText.getText().toString().trim();
			startActivity(new Intent(SearchActivity.this, NewsDetailsAct.class).putExtra("path", "http://m.chinaso.com/baike/search.htm?keys="+ searchContent));
			break;


		}
	}

	
	
	
	
}

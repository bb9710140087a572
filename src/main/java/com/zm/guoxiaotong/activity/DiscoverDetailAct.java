/*
 * Shows one discovery article in a WebView, with a related-articles list, a comment list, a
 * comment box and a collect toggle. The DiscoveryBean passed in the intent supplies the article
 * HTML, the id and the collect state. The WebView is only attached to the layout once the page has
 * loaded and JavaScript calls back into resize through the "App" bridge. That same page-finished
 * event starts the recommendation and comment requests. Their JSON replies replace the backing
 * lists and refresh the adapters. A posted comment triggers a reload of the comment list.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.DiscoverCommentAdapter;
import com.zm.guoxiaotong.adapter.RecommendAdapter;
import com.zm.guoxiaotong.bean.DisCommentBean;
import com.zm.guoxiaotong.bean.DiscoveryBean;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.ItemListView;
import com.zm.guoxiaotong.widget.SoftKeyBoardListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverDetailAct extends Activity implements View.OnClickListener {

	private TextView titleName;
	private WebView discoverWebView;
	private LinearLayout webview_ll,with_artcle;
	private TextView sellerName;
	private LinearLayout discover_list_comment; // 有评论
	private ImageView scrow_img;
	private ImageView collection_img;
	private List<DiscoveryBean> recommendBean;
	private List<DisCommentBean> commentBean;
	private RecommendAdapter recommendAdapter;
	private DiscoveryBean discoverBean;
	private Button discover_send_btn;
	private LinearLayout comment_ll; //评论层
	// 此处为EditText
	private EditText write_comment_edt;
	/**
	 * Measured height of the comment box before the keyboard ever resizes it; set once, guarded by
	 * hasMeasure.
	 */
	private int editTextHeight;
	private boolean hasMeasure;
	private LinearLayout discover_ll;
	private RelativeLayout artcle_title;
	private ScrollView scrollView;
	private ItemListView commentList;
	private ItemListView articles_list;
	private DiscoverCommentAdapter discoverCommentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.discover_detail);
		// While the keyboard is up, the box is fixed at 70 px, the send button replaces
		// discover_ll, and hiding the keyboard undoes this and discards any unsent text.
		SoftKeyBoardListener.setListener(DiscoverDetailAct.this,
				new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
					@Override
					public void keyBoardShow(int height) {
						discover_send_btn.setVisibility(View.VISIBLE);
						discover_ll.setVisibility(View.GONE);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) write_comment_edt
								.getLayoutParams();
						lp.height = 70;

						write_comment_edt.setLayoutParams(lp);
					}

					@Override
					public void keyBoardHide(int height) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) write_comment_edt
								.getLayoutParams();
						// 恢复输入框原本的高度
						lp.height = editTextHeight;

						write_comment_edt.setLayoutParams(lp);
						// Because this runs on every hide, sendComment must read the text before
						// it hides the keyboard.
						write_comment_edt.setText("");
						discover_ll.setVisibility(View.VISIBLE);
						discover_send_btn.setVisibility(View.GONE);
					}
				});
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.titleName);
		sellerName = (TextView) findViewById(R.id.sellerName);
		discover_list_comment = (LinearLayout) findViewById(R.id.comment_list);
		articles_list = (ItemListView) findViewById(R.id.articles_list);
		with_artcle = (LinearLayout) findViewById(R.id.with_artcle);
		// The WebView is created in code, not inflated; it stays out of the view tree until resize
		// adds it to webview_ll.
		discoverWebView = new WebView(this);
		webview_ll = (LinearLayout) findViewById(R.id.webview_ll);
		collection_img = (ImageView) findViewById(R.id.collection_img);
		collection_img.setOnClickListener(this);
		WebSettings webSettings = discoverWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		// Network images are blocked, so remote pictures in the article HTML are not fetched.
		webSettings.setBlockNetworkImage(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		// Exposes this activity's @JavascriptInterface methods (only resize) to page scripts as
		// the object "App".
		discoverWebView.addJavascriptInterface(this, "App");

		discoverWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The page reports its body height back through the bridge, then the comment area
				// is revealed and both lists are requested, so those requests start only after the
				// article has rendered.
				view.loadUrl("javascript:App.resize(document.body.scrollHeight)");
				discover_list_comment.setVisibility(View.VISIBLE);
				loadrecommend();
				loadCommentData();
				super.onPageFinished(view, url);
			}
		});

		comment_ll = (LinearLayout) findViewById(R.id.comment_ll);
		write_comment_edt = (EditText) findViewById(R.id.write_comment_edt);
		discover_ll = (LinearLayout) findViewById(R.id.discover_ll);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrow_img = (ImageView) findViewById(R.id.scrow_img);
		artcle_title = (RelativeLayout) findViewById(R.id.artcle_title);
		scrow_img.setOnClickListener(this);
		discover_send_btn = (Button) findViewById(R.id.discover_send_btn);
		discover_send_btn.setOnClickListener(this);
		getView_Height();
		initData();
	}

	@JavascriptInterface
	public void resize(final float height) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				webview_ll.setLayoutParams(lp);
				webview_ll.addView(discoverWebView);
			}
		});
	}

	/**
	 * The listener stays registered for the life of the view tree, but the flag means only the
	 * first layout pass records the height, before the keyboard can shrink the box.
	 */
	private void getView_Height() {
		ViewTreeObserver observer = write_comment_edt.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (!hasMeasure) {
					editTextHeight = write_comment_edt.getMeasuredHeight();
					hasMeasure = true;
				}
			}
		});
	}

	private void initData() {
		// A DiscoveryBean under "discoverBean" must be present in the intent. An isCollect value
		// other than "1" or "0" leaves the layout's default icon.
		discoverBean = (DiscoveryBean) getIntent().getSerializableExtra(
				"discoverBean");
		if (discoverBean.getIsCollect().equals("1")) {
			collection_img.setImageResource(R.drawable.find_col_d);
		}
		if (discoverBean.getIsCollect().equals("0")) {
			collection_img.setImageResource(R.drawable.find_col);
		}

		sellerName.setText(discoverBean.getSellerName());
		// 相关推荐、评论列表绑定
		recommendBean = new ArrayList<DiscoveryBean>();
		recommendAdapter = new RecommendAdapter(DiscoverDetailAct.this,
				recommendBean);
		articles_list.setAdapter(recommendAdapter);
		// The adapters start with empty lists; the network replies later replace these lists and
		// refresh the adapters.
		commentBean = new ArrayList<DisCommentBean>();
		commentList = (ItemListView) findViewById(R.id.commentList);
		discoverCommentAdapter = new DiscoverCommentAdapter(
				DiscoverDetailAct.this, commentBean);
		commentList.setAdapter(discoverCommentAdapter);
		commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DiscoverDetailAct.this,
						ChildCommentList.class);
				Bundle bundle = new Bundle();
				// Reads commentBean at click time, so positions index into the list most recently
				// loaded by handleData.
				bundle.putSerializable("DisCommentBean", (Serializable) commentBean.get(position));
				bundle.putSerializable("currentRoleBean", getIntent().getSerializableExtra("currentRoleBean"));
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
		});
		articles_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		titleName.setText(discoverBean.getSellerName());
		// Restores spaces missing from tags in the stored HTML: "<imgsrc=...>" becomes "<img
		// src=...>" so the WebView sees real image tags.
		String content = discoverBean.getNewsContent()
				.replaceAll("imgsrc", "img src")
				.replaceAll("imgborde", "img borde");
		// The header sets a device-width viewport and stretches every image to the page width; the
		// body is wrapped in a 16px font tag and loaded with no base URL.
		String header = "<head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width,"
				+ "initial-scale=1.0,user-scalable=yes,maximum-scale=2.0,minimum=1.0\"><style type=\"text/css\">"
				+ "img{width: 100%;}</style></head>";
		discoverWebView.loadDataWithBaseURL(null, header
				+ "<font style=\"font-size:16px\">" + content + " </font>",
				"text/html", "utf-8", null);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.discover_send_btn:
			sendComment();
			break;
		case R.id.scrow_img:
			scrowTo();// 向下滚动事件
			break;
		case R.id.collection_img:
			discove_Collection();// 收藏
			break;
		}
	}

	private void discove_Collection() { // 收藏
		Map<String, String> param = new HashMap<String, String>();
		param.put("articleId", discoverBean.getNewsId());
		param.put("userId", Constants.Cache.USER_ID);
		new DisCollectionTask().execute(param);
	}

	private void scrowTo() {
		 // Scrolls past the article and the related-articles block to the comments; e.g. heights
		 // 1200 and 300 scroll to y = 1500.
		 int height = webview_ll.getHeight() + with_artcle.getHeight();
		 scrollView.scrollTo(0, height);
	}

	private void loadrecommend() { // 加载 相关推荐
		Map<String, String> param = new HashMap<String, String>();
		param.put("articleId", discoverBean.getNewsId());
		new RecommendTask().execute(param);
	}
	
	private void sendComment(){ //发送评论
		// Whitespace-only input trims to empty and is rejected with a toast instead of being
		// posted.
		String content=write_comment_edt.getText().toString().trim();
		if(TextUtils.isEmpty(content))
		{
			Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
		}else{
			Map<String, String> param = new HashMap<String, String>();
			param.put("artId", discoverBean.getNewsId());
			param.put("userId", Constants.Cache.USER_ID);
			param.put("desc", content);
			new SendCommentAsync().execute(param);
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding the keyboard fires keyBoardHide, which clears the box and restores its
			// height.
			imm.hideSoftInputFromWindow(write_comment_edt.getWindowToken(), 0);
		}
	}
	
	//加载评论
	private void loadCommentData() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("articleId", discoverBean.getNewsId());
		Log.i("DiscoverDetail","新闻Id是"+discoverBean.getNewsId());
		// The reply comes back through handler rather than a callback; the final argument is
		// passed through to LoadDataTask as given.
		LoadDataTask task = new LoadDataTask(
				"http://lbs.campus-app.example:8888/csCampus/Discovery/commentList.page",
				param, handler, 9);
		task.execute();
	}
	
	
	/**
	 * Only messages with what 21 are handled, and their bundle must carry the JSON text under
	 * "resultRequest".
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				Bundle b = msg.getData();
				String result = b.getString("resultRequest");
				handleData(result);
				break;
			default:
				break;
			}
		}
	};
	
	private void handleData(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The code must parse as the integer 0: {"code":0} yields Integer 0 and matches, while
			// {"code":"0"} yields a String and is ignored.
			if (jsonObject.get("code").equals(0)) {
                commentBean.clear();
				// The field is replaced by a new parsed list, not refilled, so the adapter is
				// handed the new reference through refrashData.
				commentBean = new Gson().fromJson(jsonObject.getString("comment"),
						new TypeToken<List<DisCommentBean>>() {
						}.getType());
				discoverCommentAdapter.refrashData(commentBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	class DisCollectionTask extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {

			String res = null;
			try {
				res = NetWorkUtil.doPost(
						"http://lbs.campus-app.example:8888/csCampus/Discovery/collect.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;

		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {

				try {
					JSONObject jsonObject = new JSONObject(result);
					 // getString turns a numeric code into text, so both 1 and "1" mean collected;
					 // any other code is shown as a successful un-collect.
					 if (jsonObject.getString("code").equals("1")) {
							Toast.makeText(DiscoverDetailAct.this, "收藏成功!",
									Toast.LENGTH_SHORT).show();
							collection_img.setImageResource(R.drawable.find_col_d);
					} else {
						Toast.makeText(DiscoverDetailAct.this, "取消收藏成功!",
								Toast.LENGTH_SHORT).show();
						    collection_img.setImageResource(R.drawable.find_col);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	

	// 相关推荐请求数据
	class RecommendTask extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {

			String res = null;
			try {
				res = NetWorkUtil.doPost(
						"http://lbs.campus-app.example:8888/csCampus/Discovery/adviseList.page",
						params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;

		}

		@Override
		protected void onPostExecute(String result) {
			// A null or empty reply is skipped; otherwise only a code of integer 0 replaces the
			// list.
			if (!StringUtils.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.get("code").equals(0)) {
						recommendBean.clear();
						recommendBean = new Gson().fromJson(
								jsonObject.getString("discovery"),
								new TypeToken<List<DiscoveryBean>>() {
								}.getType());
						// The "related articles" heading stays hidden unless at least one
						// recommendation came back.
						if(recommendBean.size()>0){
							artcle_title.setVisibility(View.VISIBLE);
						}
						recommendAdapter.refrashData(recommendBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class SendCommentAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {

			String res = null;
			try {
				res = NetWorkUtil.doPost(
						"http://lbs.campus-app.example:8888/csCampus/Discovery/comment.page",
						params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;

		}

		@Override
		protected void onPostExecute(String result) {

			// A null reply means the POST threw or returned nothing, reported as a network
			// problem; a reply with a code other than "0" shows nothing.
			if (result != null) {

				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code").equals("0")) {
						Toast.makeText(DiscoverDetailAct.this, "评论成功!",
								Toast.LENGTH_SHORT).show();
						// On success the whole comment list is re-requested so the new comment
						// appears from server data.
						loadCommentData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(DiscoverDetailAct.this, "评论失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}

/*
 * Shows one dynamic with its text, pictures, linked article, location, comments and praises, and
 * lets the user praise, collect, comment, forward, share or delete it. onCreate calls initViews,
 * which titles the screen from the intent's tag extra and then calls initData. initData reads the
 * serialized DynamicsBean and starts background tasks for the first comment page, the praise list
 * and the read mark. Each server action is an AsyncTask that runs its request in doInBackground
 * and updates views in onPostExecute. Successful changes broadcast com.zm.refresh, which
 * DynamicReceiver turns into a page-1 comment reload. The page counter and comments list are
 * shared by DetailAsync, pull-to-refresh and the receiver, and the operation popup reports menu
 * picks through handler.
 */
package com.zm.guoxiaotong.activity.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hall.emojimap.EmojiMapUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.chatuidemo.utils.SmileUtils;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.ImagePageAct;
import com.zm.guoxiaotong.activity.UserInfoActivity;
import com.zm.guoxiaotong.adapter.CommentAdapter;
import com.zm.guoxiaotong.adapter.GridAdapter;
import com.zm.guoxiaotong.adapter.PictureAdapter;
import com.zm.guoxiaotong.adapter.SelectOperatePopAdapter;
import com.zm.guoxiaotong.bean.CommentBean;
import com.zm.guoxiaotong.bean.DiscoveryBean;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.fragmentAct.ContactsFragAct;
import com.zm.guoxiaotong.popup.CollectPop;
import com.zm.guoxiaotong.popup.Dynamic_Comment_Popwind;
import com.zm.guoxiaotong.popup.Dynamic_Comment_Popwind.ReplayDataListener1;
import com.zm.guoxiaotong.popup.SelectOperatePopupWindow;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ExitApplication;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.ImageUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.ToastUtil;
import com.zm.guoxiaotong.widget.ChooseDialog;
import com.zm.guoxiaotong.widget.ItemGridView;
import com.zm.guoxiaotong.widget.ItemListView;
import com.zm.guoxiaotong.widget.SoftKeyBoardListener;
import com.zm.guoxiaotong.widget.SoftKeyBoardListener.OnSoftKeyBoardChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情
 */
@SuppressLint("NewApi")
public class DynamicDetailseAct extends Activity implements
		OnClickListener {

	private TextView TXTSource;
	private LinearLayout best_ll, receipt_ll, more_ll, take_ll, huiFu_conent,
	RLPraise;
	private ImageView take_img, best_img, more, news_img;
	private TextView TXTTeacher, TXTCount, receipt_tex, ansewr_tex, good_tex,
	news_title, TXTPraiseListing;;
	private RelativeLayout LLShareUI;
	private ImageView ImgIcon;
	/**
	 * location is the anchor the top menu drops down from. view_line1 and view_line2 underline the
	 * comment tab and the praise tab.
	 */
	private View location, view_line1, view_line2;
	private ItemListView commentListView;
	private CommentAdapter adapter;
	/**
	 * The next comment page to request. It starts at 1, DetailAsync raises it after each non-empty
	 * batch, and DynamicReceiver resets it to 1.
	 */
	private int page = 1;
	/**
	 * The one list CommentAdapter was built on. It is only cleared and appended in place, never
	 * reassigned, so long-click positions index the same data the list shows.
	 */
	private List<CommentBean> comments;
	/**
	 * Taken from the "dynamic" extra in initData and dereferenced throughout without checks, so
	 * the launching intent must supply it.
	 */
	private DynamicsBean dynamic;
	private PullToRefreshScrollView SLLView;
	private ItemGridView GVPicture;
	private PictureAdapter pictureAdapter;
	private LinearLayout listview_item_dynamic_ll_article;
	private LinearLayout ll_showLocation;
	private TextView tv_location;
	private SelectOperatePopAdapter selectOperatePopAdapter;
	private SelectOperatePopupWindow selectOperatePopupWindow;
	private String[] strArr_pop_content = null;
	private DynamicReceiver receiver;
	private Dynamic_Comment_Popwind popupWindow;
	/**
	 * Replaced as a whole by PraiseListAsync. The grid click listener reads this field, so it
	 * always indexes the list last handed to gridAdapter.
	 */
	private List<UserBean> praiseList;
	private CollectPop collectPop;
	private ItemGridView best_igv;
	private GridAdapter gridAdapter;
	private RoleInfoBean roleInfoBean;
	/**
	 * True while the praise tab is selected. PraiseListAsync reads it to decide whether a freshly
	 * loaded praise section may be shown.
	 */
	private boolean isZan;
	/**
	 * 是否有点赞，有点赞才显示
	 */
	private boolean isRLPraise = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_details);
		initViews();
		// The activity registers itself with the ExitApplication instance after its views are set
		// up.
		ExitApplication.getInstance().addActivity(this);
		/**
		 * 实现沉浸式状态栏
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The translucent status and navigation flags are applied only on API 19 and later,
			// where they exist.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	private void initViews() {
		collectPop = new CollectPop(DynamicDetailseAct.this);
		ll_showLocation = (LinearLayout) findViewById(R.id.ll_showLocation);
		tv_location = (TextView) findViewById(R.id.tv_location);
		huiFu_conent = (LinearLayout) findViewById(R.id.huiFu_conent);
		best_igv = (ItemGridView) findViewById(R.id.best_igv);
		praiseList = new ArrayList<>();
		gridAdapter = new GridAdapter(DynamicDetailseAct.this, praiseList);
		best_igv.setAdapter(gridAdapter);
		best_ll = (LinearLayout) findViewById(R.id.best_ll);
		receipt_ll = (LinearLayout) findViewById(R.id.receipt_ll);
		take_img = (ImageView) findViewById(R.id.take_img);
		best_img = (ImageView) findViewById(R.id.best_img);
		findViewById(R.id.back).setOnClickListener(this);
		take_ll = (LinearLayout) findViewById(R.id.take_ll);
		more_ll = (LinearLayout) findViewById(R.id.more_ll);
		LLShareUI = (RelativeLayout) findViewById(R.id.LLShareUI);
		receipt_tex = (TextView) findViewById(R.id.receipt_tex);
		more = (ImageView) findViewById(R.id.set);
		location = (View) findViewById(R.id.more_im);
		best_ll.setOnClickListener(this);
		receipt_ll.setOnClickListener(this);
		view_line1 = (View) findViewById(R.id.view_line1);
		view_line2 = (View) findViewById(R.id.view_line2);
		SLLView = (PullToRefreshScrollView) findViewById(R.id.SLLView);
		ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		ImgIcon.setOnClickListener(this);
		TXTTeacher = (TextView) findViewById(R.id.TXTTeacher);
		TXTCount = (TextView) findViewById(R.id.TXTCount);
		GVPicture = (ItemGridView) findViewById(R.id.GVPicture);
		TXTSource = (TextView) findViewById(R.id.TXTSource);
		listview_item_dynamic_ll_article = (LinearLayout) findViewById(R.id.listview_item_dynamic_ll_article);
		news_title = (TextView) findViewById(R.id.news_title);
		news_img = (ImageView) findViewById(R.id.news_img);
		RLPraise = (LinearLayout) findViewById(R.id.RLPraise);
		TXTPraiseListing = (TextView) findViewById(R.id.TXTPraiseListing);
		commentListView = (ItemListView) findViewById(R.id.commentListView);

		// The top menu button is hidden, so the bottom more_ll is the visible way to open the
		// operation popup.
		more.setVisibility(View.GONE);
		more.setImageResource(R.drawable.more_white);
		more.setOnClickListener(this);
		more_ll.setOnClickListener(this);
		take_ll.setOnClickListener(this);

		ansewr_tex = (TextView) findViewById(R.id.ansewr_tex);
		good_tex = (TextView) findViewById(R.id.good_tex);
		ansewr_tex.setOnClickListener(this);
		good_tex.setOnClickListener(this);

		// The launching intent must carry a non-null tag, because equals is called on it directly.
		// "0", "1" and "2" set both the title and the reply button text, "4" and "10" only set the
		// title, and any other value keeps the layout's defaults.
		if (getIntent().getStringExtra("tag").equals("0")) {
			((TextView) findViewById(R.id.titleName)).setText("通知详情");
			receipt_tex.setText("回复");
		} else if (getIntent().getStringExtra("tag").equals("1")) {
			receipt_tex.setText("评论");
			((TextView) findViewById(R.id.titleName)).setText("动态详情");
		} else if (getIntent().getStringExtra("tag").equals("2")) {
			receipt_tex.setText("回复");
			((TextView) findViewById(R.id.titleName)).setText("信箱");
		} else if (getIntent().getStringExtra("tag").equals("4")) {
			((TextView) findViewById(R.id.titleName)).setText("作业详情");
		} else if (getIntent().getStringExtra("tag").equals("10")) {
			((TextView) findViewById(R.id.titleName)).setText("回复");
			// Tag "10" hides the location, the pictures, the text and the reply block.
			ll_showLocation.setVisibility(View.GONE);
			GVPicture.setVisibility(View.GONE);
			TXTSource.setVisibility(View.GONE);
			huiFu_conent.setVisibility(View.GONE);
		}
		// Runs last because initData uses the views looked up above.
		initData();
	}

	private void initData() {
		popupWindow = new Dynamic_Comment_Popwind(this);
		// When the soft keyboard closes, the comment input popup is dismissed with it.
		SoftKeyBoardListener.setListener(this, new OnSoftKeyBoardChangeListener() {

			@Override
			public void keyBoardShow(int height) {

			}

			@Override
			public void keyBoardHide(int height) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		best_igv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// praiseList is the field, not a captured copy, so after PraiseListAsync swaps it
				// the positions still match the grid.
				UserBean userBean = (UserBean) praiseList.get(position);
				Intent userInfoIntent = new Intent(DynamicDetailseAct.this, UserInfoActivity.class);
				userInfoIntent.putExtra("userBean", userBean);
				startActivity(userInfoIntent);
			}
		});
		// Registered here and unregistered in onDestroy. The activity's own refresh broadcasts
		// also reach it, which is how its comment list reloads after each change.
		receiver = new DynamicReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zm.refresh");
		registerReceiver(receiver, filter);

		dynamic = (DynamicsBean) getIntent().getSerializableExtra("dynamic");

		DiscoveryBean artic = dynamic.getArtic();
		// The article block is shown only when the dynamic carries an article, and hidden
		// otherwise.
		if (artic != null) {
			listview_item_dynamic_ll_article.setVisibility(View.VISIBLE);
			news_title.setText(artic.getNewsDesc());
			ImageLoaderUtil.getInstance().loadImg(artic.getPicture(), news_img);
		}
		if (artic == null) {
			listview_item_dynamic_ll_article.setVisibility(View.GONE);
		}
		// 获取发送动态的人的Id，然后进行比较。
		String send_userId = dynamic.getUserBean().getUserId();
		// Only the sender gets the delete entry. The label order lines up with the handler's arg1
		// cases: 0 forwards, 1 shares, 2 deletes.
		if (send_userId.equals(Constants.Cache.USER_ID)) {
			strArr_pop_content = new String[]{"转发", "分享", "删除"};
		} else {
			strArr_pop_content = new String[]{"转发", "分享"};
		}
		selectOperatePopAdapter = new SelectOperatePopAdapter(
				strArr_pop_content, this);
		selectOperatePopupWindow = new SelectOperatePopupWindow(this,
				selectOperatePopAdapter, handler);

		roleInfoBean = (RoleInfoBean) getIntent().getSerializableExtra("roleInfo");
		// the notice, remind and homework lists send no role: the user's first role answers then
		if (roleInfoBean == null && Constants.Cache.ROLES_INFO.size() > 0) {
			roleInfoBean = Constants.Cache.ROLES_INFO.get(0);
		}
		Log.d("RoleLog", "传过来的roleInfoBean:" + roleInfoBean);
		// 判断是否已赞
		if (dynamic.getIsPraise().equals("1")) {
			best_img.setImageResource(R.drawable.zhan_ab);
		}
		if (dynamic.getIsPraise().equals("0")) {
			best_img.setImageResource(R.drawable.zhan_a);
		}
		Log.i("DynamicLog", dynamic.getIsCollection());
		if (dynamic.getIsCollection().equals("1")) {
			take_img.setImageResource(R.drawable.collect_a);
		}
		if (dynamic.getIsCollection().equals("0")) {
			take_img.setImageResource(R.drawable.collect_b);
		}
		// This seeds the counter from the dynamic's own count. PraiseListAsync later replaces it
		// with the loaded list's size.
		good_tex.setText("点赞(" + dynamic.getPraiseNum() + ")");
		comments = new ArrayList<CommentBean>();
		adapter = new CommentAdapter(comments, this);
		commentListView.setAdapter(adapter);

		// long click a comment item to delete it
		commentListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final CommentBean commentBean = comments.get(position);
				// Only comments written by the current user open the delete dialog. Returning
				// false leaves the long press unconsumed in every case.
				if (commentBean.getUserBean().getUserId()
						.equals(Constants.Cache.USER_ID)) {
					ChooseDialog dialog = new ChooseDialog("删除评论?", "否", "是",
							DynamicDetailseAct.this,
							new ChooseDialog.ButtonListener() {

								@Override
								public void right() {
									Map<String, String> pair = new HashMap<String, String>();
									pair.put("userId", Constants.Cache.USER_ID);
									pair.put("commentId", "" + commentBean.getId());
									// DelCommentAsync broadcasts a refresh on success, so the
									// deleted comment disappears through a page-1 reload.
									new DelCommentAsync().execute(pair);
								}

								@Override
								public void left() {
								}
							});
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				}
				return false;
			}
		});

		// Falls back to an empty list, so PictureAdapter never receives null when the dynamic has
		// no pictures.
		List<PicBean> picBeans = new ArrayList<PicBean>();
		if (dynamic.getPicBean() != null) {
			picBeans = dynamic.getPicBean();
		}
		pictureAdapter = new PictureAdapter(picBeans, this);
		GVPicture.setAdapter(pictureAdapter);
		GVPicture.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DynamicDetailseAct.this,
						ImagePageAct.class);
				Bundle bundle1 = new Bundle();
				// The image pager gets the whole dynamic plus the tapped index, and picks the
				// picture itself.
				bundle1.putSerializable("dynamic", dynamic);
				intent.putExtras(bundle1);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		ImageLoaderUtil.getInstance()
				.loadRoundImg(
						dynamic.getUserBean().getPicPath(),
						ImgIcon,
						150);
		TXTTeacher.setText(dynamic.getUserBean().getUserName());
		TXTCount.setText(dynamic.getSendTime());
		TXTSource
				.setText(SmileUtils.getSmiledText(
						DynamicDetailseAct.this,
						EmojiMapUtil.replaceCheatSheetEmojis(dynamic
								.getContent())));
		// The location row appears only when an address exists and the tag is not "10".
		if (dynamic.getAddr() != null && !getIntent().getStringExtra("tag").equals("10")) {
			ll_showLocation.setVisibility(View.VISIBLE);
			tv_location.setText(dynamic.getAddr());
		}

		// Only pulling up from the bottom triggers a load. Each pull requests the current page,
		// whose results DetailAsync appends.
		SLLView.setMode(Mode.PULL_FROM_END);
		SLLView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(DynamicDetailseAct.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("dynamicId", "" + dynamic.getDynamicId());
				pair.put("page", "" + page);
				new DetailAsync().execute(pair);
			}
		});
		// First load. With page 1, DetailAsync clears comments and, if the batch is non-empty,
		// raises page to 2, so the first pull asks for page 2.
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("dynamicId", "" + dynamic.getDynamicId());
		pair.put("page", "" + page);
		new DetailAsync().execute(pair);

		Map<String, String> pair1 = new HashMap<String, String>();
		pair1.put("dynamicId", "" + dynamic.getDynamicId());
		// Loads the praisers for the grid and the praise counter.
		new PraiseListAsync().execute(pair1);

		Log.d("RoleLog", "标注为已读 " + roleInfoBean);
		//标注为已读
		if (roleInfoBean != null) {
			Map<String, String> pair2 = new HashMap<String, String>();
			pair2.put("dynamicId", "" + dynamic.getDynamicId());
			pair2.put("userId", Constants.Cache.USER_ID);
			new AlreadyReadAsync().execute(pair2);
			Log.d("RoleLog", "已读" + dynamic.getDynamicId() + "==" + roleInfoBean);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.set:
				AnimUtils.shakeAnim(v);
				// Opens the operation menu as a dropdown under the location anchor view.
				selectOperatePopupWindow.showAsDropDown(location);
				break;
			case R.id.more_ll:
				// 底部分享
				selectOperatePopupWindow.showAtLocation(LLShareUI,
						Gravity.BOTTOM, ImageUtils.dip2px(this, 80),
						ImageUtils.dip2px(this, 50));
				break;
			case R.id.back:
				AnimUtils.shakeAnim(v);
				finish();
				break;
			// The request always sends collection=1. The icon shown afterwards comes from the code
			// CollectAsync receives, not from the current icon.
			case R.id.take_ll:
				// 收藏点击，
				Map<String, String> pair1 = new HashMap<String, String>();
				pair1.put("userId", Constants.Cache.USER_ID);
				pair1.put("collection", "1");
				pair1.put("dynamicId", "" + dynamic.getDynamicId());
				Log.i("DynamicLog", "DynamicId+shou" + dynamic.getDynamicId());
				new CollectAsync().execute(pair1);
				break;
			// The request always sends praise=1. AddCommentAsync picks the praised or unpraised
			// icon from the returned code.
			case R.id.best_ll:
				// 有否赞，点了赞变红色
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("userId", Constants.Cache.USER_ID);
				pair.put("praise", "1");
				pair.put("dynamicId", "" + dynamic.getDynamicId());
				Log.i("DynamicLog", "DynamicId" + dynamic.getDynamicId());
				new AddCommentAsync().execute(pair);
				break;
			case R.id.receipt_ll:
				// The listener is set again on each tap before the popup opens. Its callback
				// builds the comment request from the typed text.
				popupWindow.setReplayDataListener1(new ReplayDataListener1() {

					@Override
					public void repalayData(String content, View editText) {
						Map<String, String> pair = new HashMap<String, String>();
						pair.put("userId", Constants.Cache.USER_ID);
						// Unicode emojis in the typed text are converted by EmojiMapUtil before
						// sending, the reverse of the conversion used to display content.
						pair.put("content", EmojiMapUtil.replaceUnicodeEmojis(content));
						pair.put("dynamicId", "" + dynamic.getDynamicId());
						// roleInfoBean is dereferenced here, so commenting needs a role from the
						// intent or the cache.
						pair.put("schoolId", roleInfoBean.getSchoolId() + "");
						pair.put("userRoleId", roleInfoBean.getUserRoleId());

						Set<Entry<String, String>> entrySet = pair.entrySet();
						for (Entry<String, String> entry : entrySet) {
							Log.i("DynamicLog", entry.getKey() + "=" + entry.getValue());
						}
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						// The keyboard is hidden before the request starts. Its hide event also
						// triggers the listener that dismisses the popup.
						imm.hideSoftInputFromWindow(((EditText) editText).getWindowToken(), 0); // 强制隐藏键盘
						new AddCommentAsync1().execute(pair);
					}
				});
				popupWindow.show();
				break;
			case R.id.ansewr_tex:

				// Comment tab: it shows the comment list, always hides the praise section and
				// clears isZan.
				ansewr_tex.setTextColor(getResources().getColor(R.color.red));
				good_tex.setTextColor(getResources().getColor(R.color.gray_drak));
				commentListView.setVisibility(View.VISIBLE);
				RLPraise.setVisibility(View.GONE);
				view_line1.setBackgroundColor(getResources().getColor(R.color.red));
				view_line2.setBackground(getResources().getDrawable(R.drawable.collect_del_e));
				isZan = false;
				break;
			// Praise tab: the praise section appears only if PraiseListAsync has already loaded a
			// non-null list (isRLPraise).
			case R.id.good_tex:
				ansewr_tex.setTextColor(getResources().getColor(R.color.gray_drak));
				good_tex.setTextColor(getResources().getColor(R.color.red));
				commentListView.setVisibility(View.GONE);
				view_line2.setBackgroundColor(getResources().getColor(R.color.red));
				view_line1.setBackground(getResources().getDrawable(R.drawable.collect_del_e));
				isZan = true;
				if (isRLPraise) {
					RLPraise.setVisibility(View.VISIBLE);
					TXTPraiseListing.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.ImgIcon:
				UserBean userBean = dynamic.getUserBean();
				Intent userInfoIntent = new Intent(this, UserInfoActivity.class);
				userInfoIntent.putExtra("userBean", userBean);
				startActivity(userInfoIntent);
				break;
			default:
				break;
		}
	}

	/**
	 * Any com.zm.refresh broadcast resets paging and reloads the first comment page, so
	 * DetailAsync replaces the whole list.
	 */
	private class DynamicReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			page = 1;
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("dynamicId", "" + dynamic.getDynamicId());
			pair.put("page", "" + page);
			new DetailAsync().execute(pair);
		}

	}

	/**
	 * Loads one page of comments. Whether the list is replaced or appended depends on page as it
	 * stands when the result arrives.
	 */
	class DetailAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			String url = "http://server.example:8888/csCampus/dynamic/detail.page";
			try {
				res = NetWorkUtil.doPost(url, params[0]);
				Log.i("DetailLog", res + "=============");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("DynamicLog", "动态详情的评论列表:" + result);
			// Runs before the null check, so the pull spinner stops on failure too.
			SLLView.onRefreshComplete();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						// Page 1 means a fresh load, so the comments already shown are dropped
						// before the new batch is added.
						if (page == 1) {
							comments.clear();
						}
						List<CommentBean> cacheComments = new Gson().fromJson(
								jsonObject.getString("comment"),
								new TypeToken<List<CommentBean>>() {
								}.getType());

						Log.i("1fff", "回复" + dynamic.getCommentNum() + "");
						Log.i("1fff", "暂时" + cacheComments.size() + "");
						// page advances only on a non-empty batch. An empty page is therefore
						// requested again on the next pull instead of skipped.
						if (cacheComments.size() > 0) {
							page += 1;
						}
						comments.addAll(cacheComments);
						// The label counts the comments loaded so far, not a server total.
						ansewr_tex.setText("回复(" + comments.size() + ")");
						Log.i("1fff", "回复" + "comments" + comments.size() + "");
						adapter.refresh(comments);
					} else {
						// On a non-zero code, a page-1 load empties the list, while a later page
						// keeps what was already loaded.
						if (page == 1) {
							comments.clear();
						}
						ansewr_tex.setText("回复(" + comments.size() + ")");
						adapter.refresh(comments);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends the praise request. The reply's code chooses the icon, then triggers a praise-list
	 * reload and a refresh broadcast.
	 */
	class AddCommentAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			String url = "http://server.example:8888/csCampus/dynamic/addComment.page";
			try {
				res = NetWorkUtil.doPost(url, params[0]);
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
					// The server's msg is shown for any parseable reply, whatever its code.
					Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT)
							.show();
					if (jsonObject.getInt("code") == 0
							|| jsonObject.getInt("code") == 1) {
						// Code 0 shows the praised icon and code 1 the unpraised one. Other codes
						// change nothing and skip the reloads below.
						if (jsonObject.getInt("code") == 0) {
							best_img.setImageResource(R.drawable.zhan_ab);
						}
						if (jsonObject.getInt("code") == 1) {
							best_img.setImageResource(R.drawable.zhan_a);
						}

						// Reloads the praisers so the grid and the "点赞(n)" counter follow the
						// change.
						Map<String, String> pair = new HashMap<String, String>();
						pair.put("dynamicId", "" + dynamic.getDynamicId());
						pair.put("type", "praise");
						new PraiseListAsync().execute(pair);
						// 列表刷新
						Intent intent = new Intent();
						intent.setAction("com.zm.refresh");
						sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}



	/**
	 * Posts a typed comment with the same endpoint through a GET request carrying the content,
	 * school and role parameters.
	 */
	class AddCommentAsync1 extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			String url = "http://server.example:8888/csCampus/dynamic/addComment.page";
			try {
				res = NetWorkUtil.doGet(url, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("DynamicLog", "动态返回值：" + result);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only code 0 broadcasts the refresh that reloads comments and closes the
					// popup. On other codes the popup stays open.
					if (jsonObject.getInt("code") == 0) {
						Intent intent = new Intent();
						intent.setAction("com.zm.refresh");
						sendBroadcast(intent);
						popupWindow.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Receives picks from SelectOperatePopupWindow. Only what 0 is handled, and arg1 is the index
	 * into strArr_pop_content.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					switch (msg.arg1) {
						case 0:
							selectOperatePopupWindow.dismiss();
							// 转发
							Intent intent = new Intent(DynamicDetailseAct.this, ContactsFragAct.class);
							// Opens the contact picker with type 2 and the role. The chosen users
							// come back in onActivityResult under request code 1002.
							intent.putExtra("type", 2);
							Bundle bundle = new Bundle();
							bundle.putSerializable("roleInfoBean", roleInfoBean);
							intent.putExtras(bundle);

							startActivityForResult(intent, 1002);
							break;

						case 1:
							selectOperatePopupWindow.dismiss();
							showShare();
							break;
						case 2:
							selectOperatePopupWindow.dismiss();
							ChooseDialog dialog = new ChooseDialog(
									"确定要删除这条动态吗？", "取消", "确定",
									DynamicDetailseAct.this,
									new ChooseDialog.ButtonListener() {
										@Override
										public void right() {
											// The delete task is started and the screen closes
											// right away. The task's onPostExecute still reports
											// its outcome by broadcast or toast.
											new DeleteDynamicDetails(dynamic)
													.execute();
											finish();
										}

										@Override
										public void left() {
										}
									});
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.show();
							break;
					}
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initData. receiver is null only if initData never reached
		// that point.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent, for example when the picker returns without one, skips the forward
		// entirely.
		if (data != null) {
			switch (requestCode) {
				case 1002:
					// 转发
					String remindUserIds = data.getStringExtra("userIds");
					Map<String, String> pair = new HashMap<>();
					pair.put("userId", Constants.Cache.USER_ID);
					pair.put("receivers", remindUserIds);
					// The forwarded type is the same tag this screen was opened with.
					pair.put("type", getIntent().getStringExtra("tag"));
					pair.put("content", dynamic.getContent());
					String picPath = "";
					if (dynamic.getPicBean() != null) {

						// Picture URLs are sent as one comma-separated string, and the string
						// stays empty when the dynamic has none.
						picPath = formattingDate(dynamic.getPicBean());
					}
					pair.put("picPath", picPath);
					new SendAsync().execute(pair);
					break;
			}
		}
	}

	/**
	 * Joins the image URLs with commas and no trailing comma. For [a, b, c]: i=0 gives "a,", i=1
	 * gives "a,b,", i=2 gives "a,b,c". An empty list returns "".
	 */
	private String formattingDate(List<PicBean> paths) {
		int size = paths.size();
		String picPath = "";
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (i == 0 && i != size - 1) {
					picPath = paths.get(i).getImageUrl() + ",";
				} else if (i == size - 1) {
					// 最后一张不加逗号
					if (size == 1) {
						// With exactly one picture the first branch is skipped, so the result is
						// that single URL, through String.valueOf.
						picPath = String.valueOf(paths.get(i).getImageUrl());
					} else {
						picPath = picPath + paths.get(i).getImageUrl();
					}
				} else {
					picPath = picPath + paths.get(i).getImageUrl() + ",";
				}

			}
			return picPath;
		} else {
			return picPath;
		}
	}

	/**
	 * Posts the forward and reports success or failure by code. A null result shows nothing.
	 */
	class SendAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			String url = "http://server.example:8888/csCampus/dynamic/send.page";
			try {
				res = NetWorkUtil.doPost(url, params[0]);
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
					if (jsonObject.getInt("code") == 0) {
						ToastUtil.showSingleToast(DynamicDetailseAct.this, "转发成功");
					} else {
						ToastUtil.showSingleToast(DynamicDetailseAct.this, "转发失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes one comment. Codes 0 and 1 both broadcast a refresh.
	 */
	class DelCommentAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			String url = "http://server.example:8888/csCampus/dynamic/delComment.page";
			try {
				res = NetWorkUtil.doPost(url, params[0]);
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
					if (jsonObject.getInt("code") == 0
							|| jsonObject.getInt("code") == 1) {
						Intent intent = new Intent();
						intent.setAction("com.zm.refresh");
						sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends the collect request to the same endpoint as praises and comments, distinguished by the
	 * collection parameter.
	 */
	class CollectAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			String url = "http://server.example:8888/csCampus/dynamic/addComment.page";
			try {
				res = NetWorkUtil.doPost(url, params[0]);
				Log.d("res", res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("DynamicLog", "收藏:" + result);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Code 1 shows the uncollected icon. Code 0 shows the collected icon and opens
					// CollectPop.
					if (jsonObject.getInt("code") == 1) {
						take_img.setImageResource(R.drawable.collect_b);
					}
					if (jsonObject.getInt("code") == 0) {

						take_img.setImageResource(R.drawable.collect_a);
						collectPop.setCollectState(jsonObject.getInt("code"));
						collectPop.setDynamicId(dynamic.getDynamicId() + "");
						collectPop.setType("dynamic");
						collectPop.showAtLocation(LLShareUI, Gravity.BOTTOM, 0, 0);

						// CollectPop stays up for five seconds. The one-second ticks do nothing,
						// and onFinish dismisses it.
						CountDownTimer co = new CountDownTimer(5000, 1000) {

							@Override
							public void onTick(long millisUntilFinished) {

							}

							@Override
							public void onFinish() {
								collectPop.dismiss();
							}
						};
						co.start();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the list of praisers. It refills the grid, the counter and the "n人觉得很赞" label, and
	 * decides whether the praise section may show.
	 */
	class PraiseListAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			String url = "http://server.example:8888/csCampus/dynamic/praiseMan.page";
			try {
				res = NetWorkUtil.doGet(url, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("DynamicLog", "动态点赞列表：" + result);
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 0) {
						// The old list is cleared, then the field is replaced by Gson's parse of
						// data. Gson yields null when data is JSON null, which the branch below
						// handles.
						praiseList.clear();
						praiseList = new Gson().fromJson(jsonObject.getString("data"),
								new TypeToken<List<UserBean>>() {
								}.getType());
						if (praiseList != null) {
							// The new list must be handed to the adapter, because the field now
							// points to a different object.
							gridAdapter.setList(praiseList);
							gridAdapter.notifyDataSetChanged();
							good_tex.setText("点赞(" + praiseList.size() + ")");
							isRLPraise = true;
							// The section becomes visible at once only while the praise tab is
							// active. Otherwise good_tex shows it later through isRLPraise.
							if (isZan)
								RLPraise.setVisibility(View.VISIBLE);
						} else {
							// A null list sets the counter to 0 and hides the section.
							good_tex.setText("点赞(0)");
							isRLPraise = false;
							RLPraise.setVisibility(View.GONE);
						}

						TXTPraiseListing.setText((praiseList == null ? 0 : praiseList.size()) + "人觉得很赞");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showShare() {
		// ShareSDK is initialized on every share. The shared view is the LLShareUI area, shown in
		// dialog mode.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.share) + " - "
				+ getString(R.string.app_name));
		oks.setTitleUrl("http://fusion.qq.com/app_download?appid=YOUR_APP_ID&platform=qzone&via=QZ.PCPUSH.NONPUSH.QRCODE.GADGET.SEARCH&u=YOUR_USER_ID");
		// text是分享文本
		oks.setText("国校通_动态分享");
		oks.setViewToShare(LLShareUI);
		oks.setUrl("http://fusion.qq.com/app_download?appid=YOUR_APP_ID&platform=qzone&via=QZ.PCPUSH.NONPUSH.QRCODE.GADGET.SEARCH&u=YOUR_USER_ID");
		oks.setSite("国校通");
		oks.setSiteUrl("http://fusion.qq.com/app_download?appid=YOUR_APP_ID&platform=qzone&via=QZ.PCPUSH.NONPUSH.QRCODE.GADGET.SEARCH&u=YOUR_USER_ID");
		oks.setDialogMode();
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * delete dynamic
	 */
	class DeleteDynamicDetails extends AsyncTask<Object, Object, Object> {

		/**
		 * Built once in the constructor, so the user id and dynamic id are taken when the task is
		 * created, not when it runs.
		 */
		private String deleteDynamicUrl;

		public DeleteDynamicDetails(DynamicsBean dynamic) {
			Log.i("DeleteLog", dynamic.getDynamicId() + "");
			deleteDynamicUrl = "http://server.example:8888/csCampus/dynamic/delDynamic.page?userId="
					+ Constants.Cache.USER_ID + "&dynamicId="
					+ dynamic.getDynamicId();
			Log.i("DeleteLog", "deleteDynamicUrl" + deleteDynamicUrl);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String res = null;
			try {
				// All parameters are already in the query string, so no parameter map is passed.
				res = NetWorkUtil.doGet(deleteDynamicUrl, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("DeleteLog", "res" + res);
			return res;
		}

		@Override
		protected void onPostExecute(Object result) {
			Log.i("DeleteLog", "result" + result);
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result.toString());
					// A reply without code does nothing. A non-zero code shows a delete-failed
					// toast, and a null result shows the request-failed toast below.
					if (obj.has("code")) {
						if (obj.getInt("code") == 0) {
							Intent intent = new Intent();
							intent.setAction("com.zm.refresh");
							sendBroadcast(intent);
						} else {
							Toast.makeText(DynamicDetailseAct.this, "删除失败！", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(DynamicDetailseAct.this, "删除请求失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends the read mark. The reply is not inspected, so a failure has no visible effect.
	 */
	class AlreadyReadAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			String url = "http://server.example:8888/csCampus/dynamic/read.page";
			try {
				result = NetWorkUtil.doGet(url, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
		}
	}
}

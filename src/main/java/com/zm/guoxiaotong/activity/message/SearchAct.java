/*
 * Searches either contacts and groups (searchType "0") or news (searchType "2") for the text in
 * the search box; the launching intent may carry an initial query, which is searched at once. In
 * mode 0, search starts two independent tasks, UserListAsync and FindGroupAsync, and each fills
 * its own section and no-result hint. In mode 2, search swaps the contacts list's adapter for a
 * fresh NewsAdapter, which LoadNewsAsync then fills. The contact and group tasks replace userBeans
 * and groupChatBeans, which getSelectContacts and getSelectGroups later read to join the selected
 * ids with commas.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.NewsAdapter;
import com.zm.guoxiaotong.adapter.SearchGroupAdapter;
import com.zm.guoxiaotong.adapter.SearchMemberAdapter;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.bean.NewsBean;
import com.zm.guoxiaotong.bean.NewsItemBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.ItemListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ 类描述：搜索界面
 */
public class SearchAct extends Activity implements View.OnClickListener {
	private EditText EditSearch;// 搜索栏
	/**
	 * searchResult is the heading above the contacts list and is relabeled for news;
	 * no_contact_result also serves as the empty hint for news.
	 */
	private TextView searchResult, no_group_result, no_contact_result;// 结果
	private ItemListView groupChatList;
	private ItemListView contactsList;
	private ImageView cancel, btnSearch;// 取消搜索或返回
	private List<UserBean> userBeans;
	private SearchMemberAdapter adapter;// 联系人适配器
	private NewsAdapter newsAdapter; // 搜索新闻结果列表适配器
	private LinearLayout LLContacts, LLGroupChat;
	/**
	 * Either "0" or "2"; any other value leaves the hint unset and makes search do nothing beyond
	 * the empty-content toast.
	 */
	private String searchType;
	private String searchContent;
	private SearchGroupAdapter groupAdapter;
	/**
	 * Starts as an empty list handed to groupAdapter and is later replaced by each FindGroupAsync
	 * result.
	 */
	private List<GroupChatBean> groupChatBeans;
	private RoleInfoBean roleInfoBean;
	private List<NewsItemBean> newsItemList; // 新闻列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
	}

	private void initViews() {
		cancel = (ImageView) findViewById(R.id.cancel);
		EditSearch = (EditText) findViewById(R.id.search_text);
		LLContacts = (LinearLayout) findViewById(R.id.LLContacts);
		LLGroupChat= (LinearLayout) findViewById(R.id.LLGroupChat);
		contactsList = (ItemListView) findViewById(R.id.contactsList);
		groupChatList= (ItemListView) findViewById(R.id.groupChatList);
		searchResult = (TextView) findViewById(R.id.searchResult);
		// 图片设置点击监听
		cancel.setOnClickListener(this);
		no_group_result = (TextView) findViewById(R.id.no_group_result);
		no_contact_result = (TextView) findViewById(R.id.no_contact_result);
		initData();
		// 对输入键盘的软按键设置监听
		EditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				// Returning false leaves the event unconsumed, so the editor's default handling of
				// the action still runs.
				return false;
			}
		});
		EditSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// 输入框为空时，隐藏显示无结果提示的区域
				if (TextUtils.isEmpty(s)) {
					if (no_group_result.getVisibility() == View.VISIBLE) {
						LLGroupChat.setVisibility(View.GONE);
					}

					if (no_contact_result.getVisibility() == View.VISIBLE) {
						LLContacts.setVisibility(View.GONE);

					}
				}

			}
		});
	}

	private void initData() {
		searchType = getIntent().getStringExtra("searchType");// "0"表示联系人和群搜索,"2"表示新闻搜索
		searchContent = getIntent().getStringExtra("searchContent"); // 可携带初始搜索内容
		userBeans = new ArrayList<UserBean>();
		adapter = new SearchMemberAdapter(userBeans, this);// 联系人适配器
		contactsList.setAdapter(adapter);
		groupChatBeans = new ArrayList<GroupChatBean>();
		groupAdapter = new SearchGroupAdapter(groupChatBeans, this);
		groupChatList.setAdapter(groupAdapter);
		setEditSearchHint();// 设置搜索栏hint
	}

	/**
	 * 根据搜索类型设置搜索框的提示文字
	 */
	private void setEditSearchHint() {
		if (searchType.equals("0")) {
			if (TextUtils.isEmpty(searchContent)) {
				EditSearch.setHint("搜索联系人、群");
			} else {
				// An initial query is put in the box with the cursor at its end and searched
				// immediately.
				EditSearch.setText(searchContent);
				EditSearch.setSelection(searchContent.length());
				search();
			}
		} else if (searchType.equals("2")) {
			if (TextUtils.isEmpty(searchContent)) {
				EditSearch.setHint("搜索新闻");
			} else {
				EditSearch.setText(searchContent);
				EditSearch.setSelection(searchContent.length());
				search();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索消息或者返回
		case R.id.cancel:
			finish();
			break;
		}
	}

	/**
	 * 
	 * @ 方法描述：进行搜索操作
	 */
	private void search() {
		// The text is trimmed, so input made only of spaces counts as empty.
		String content = EditSearch.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "搜索内容不得为空", Toast.LENGTH_SHORT).show();
		} else {
			if (searchType.equals("0")) {
				// 搜索联系人和群(0表示搜索联系人和群)
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("userName", content);
				pair.put("myUserId", Constants.Cache.USER_ID);
				// The contact and group requests run in parallel and neither waits for the other,
				// so each section appears when its own response arrives.
				new UserListAsync().execute(pair);
				Map<String, String> pair2 = new HashMap<String, String>();
				pair2.put("name", content);
				new FindGroupAsync().execute(pair2);
			} else if (searchType.equals("2")) {
				// 搜索新闻 2
				LLContacts.setVisibility(View.VISIBLE);
				searchResult.setText("搜索结果");
				newsItemList = new ArrayList<NewsItemBean>();
				// A fresh list and adapter are made on each search, so earlier news results are
				// dropped.
				newsAdapter = new NewsAdapter(this, newsItemList, false);
				contactsList.setAdapter(newsAdapter);
				// The same text is passed as both titleCN and Tag.
				new LoadNewsAsync(content, content).execute();
			}
		}
	}

	/**
	 * Walks userBeans and joins the role ids of the selected items with commas, with no leading or
	 * trailing comma. For [A selected, B not, C selected], i=0 is not last and yields "A"; i=2 is
	 * last with a size of 3 and a non-empty string, which gives "A,C". An empty list or no
	 * selection returns "".
	 */
	public String getSelectContacts() {
		int size = userBeans.size();
		String userIdsString = "";
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (userBeans.get(i).isSelected()) {
					// First item of a list longer than one: the string is still empty here, so it
					// is assigned directly.
					if (i == 0 && i != size - 1) {
						userIdsString = userBeans.get(i).getUserRoleId();
					} else if (i == size - 1) {// 最后一个需要特殊处理
						// A one-item list: its single id is the whole result.
						if (size == 1) {
							userIdsString = userBeans.get(i).getUserRoleId()
									+ "";
						} else if (TextUtils.isEmpty(userIdsString)) { // 若拼接字符串为空，拼接字符串
							userIdsString += userBeans.get(i).getUserRoleId();
						} else {
							userIdsString += ","
									+ userBeans.get(i).getUserRoleId();

						}
					} else {
						if (TextUtils.isEmpty(userIdsString)) {
							userIdsString += userBeans.get(i).getUserRoleId();

						} else {
							userIdsString += ","
									+ userBeans.get(i).getUserRoleId();
						}
					}

				}
			}
			return userIdsString;
		} else {
			return userIdsString;
		}
	}

	/**
	 * Same joining scheme as getSelectContacts, but for group ids converted to strings; with
	 * groups 5 and 9 selected among three, the result is "5,9".
	 */
	public String getSelectGroups() {
		int size = groupChatBeans.size();
		String roupIdsString = "";
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (groupChatBeans.get(i).isSelected()) {
					if (i == 0 && i != size - 1) {
						roupIdsString = groupChatBeans.get(i).getGroupId() + "";

					} else if (i == size - 1) {// 最后一个需要特殊处理
						if (size == 1) {
							roupIdsString = groupChatBeans.get(i).getGroupId()
									+ "";
						} else if (TextUtils.isEmpty(roupIdsString)) { // 若拼接字符串为空，拼接字符串
							roupIdsString += groupChatBeans.get(i).getGroupId()
									+ "";
						} else {
							roupIdsString += ","
									+ groupChatBeans.get(i).getGroupId() + "";

						}
					} else {
						if (TextUtils.isEmpty(roupIdsString)) {
							roupIdsString += groupChatBeans.get(i).getGroupId();

						} else {
							roupIdsString += ","
									+ groupChatBeans.get(i).getGroupId();
						}
					}

				}
			}
			return roupIdsString;
		} else {
			return roupIdsString;
		}
	}

	/**
	 * @ 类描述：异步请求群列表
	 */
	class FindGroupAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://campus.example:8888/csCampus/consult/findGroup.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 0) {
						// The field is replaced by the new list; getSelectGroups reads this field,
						// so selections apply to the beans from the latest search.
						groupChatBeans = new Gson().fromJson(
								jsonObject.getString("groupBean"),
								new TypeToken<List<GroupChatBean>>() {
								}.getType());
						if (groupChatBeans.size() > 0) {
							LLGroupChat.setVisibility(View.VISIBLE);
							no_group_result.setVisibility(View.GONE);
						} else {
							// The section is shown either way, and the hint is what marks an empty
							// result.
							LLGroupChat.setVisibility(View.VISIBLE);
							no_group_result.setVisibility(View.VISIBLE);
						}
						groupAdapter.refresh(groupChatBeans);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @ 类描述：异步请求新闻列表
	 */
	class LoadNewsAsync extends AsyncTask<Map<String, String>, Integer, String> {
		String titleCN;
		String Tag;

		/**
		 * Both values go into the query string, URL-encoded.
		 */
		public LoadNewsAsync(String titleCN, String Tag) {
			this.titleCN = titleCN;
			this.Tag = Tag;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				// params is not used; the query is built from the two fields set in the
				// constructor.
				result = NetWorkUtil.doGet("http://roll.news.chinaso.com/newsQuery/query/getNewsList.htm?channel=&subChannel=&tableName=news&tableId=table_2&date=&day=3&pageSize=20&type=abstract&sourceType=4,5&IsRoll=1&pageNo=0&before=&_=1465960290124"
						+ "&TitleCN=" + URLEncoder.encode(titleCN, "UTF-8") + "&Tag=" + URLEncoder.encode(Tag, "UTF-8"), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				Log.d("SearchAct", "结果" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// totalCount is read as a string and then parsed to an int for the comparison.
					String totalCount = jsonObject.getString("totalCount");
					if (Integer.parseInt(totalCount) > 0) {
						// The whole response is parsed into a NewsBean, and its results list feeds
						// the adapter.
						NewsBean newsBean = new Gson().fromJson(result,
								NewsBean.class);
						newsItemList = newsBean.getResults();
						no_contact_result.setVisibility(View.GONE);
						newsAdapter.refresh(newsItemList);
					} else {
						// An empty news result reuses no_contact_result with news wording,
						// alongside a toast.
						no_contact_result.setText("未搜索到相关新闻");
						no_contact_result.setVisibility(View.VISIBLE);
						Toast.makeText(SearchAct.this, "未搜索到相应内容",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 
	 * @ 类描述：请求联系人列表
	 */
	class UserListAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil
						.doPost("http://campus.example:8888/csCampus/user/userList.page?", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);

					if (jsonObject.getInt("code") == 0) {
						// Parsed from the "roleInfo" key; this replaces the field that
						// getSelectContacts reads.
						userBeans = new Gson().fromJson(
								jsonObject.getString("roleInfo"),
								new TypeToken<List<UserBean>>() {
								}.getType());
						if (userBeans.size() > 0) {
							LLContacts.setVisibility(View.VISIBLE);
							no_contact_result.setVisibility(View.GONE);
						} else {
							// The section is shown either way, and the hint alone marks the empty
							// result.
							LLContacts.setVisibility(View.VISIBLE);
							no_contact_result.setVisibility(View.VISIBLE);

						}

						adapter.refresh(userBeans);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

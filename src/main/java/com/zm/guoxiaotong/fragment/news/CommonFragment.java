/*
 * Shows one news channel as a pull-to-refresh list, where pulling down reloads the first page and
 * pulling up fetches the next page. The channel is given to the constructor and kept in the
 * fragment arguments, so onCreateView can read it back. When the view is first built, initData
 * shows the first-page response cached in preferences under the channel key, then asks for page 0.
 * LoadNewsAsync posts the request in the background and, back on the UI thread, passes the body to
 * parseResult. The listeners, the task and parseResult all share pageNo, newsItemList and
 * newsItemContainer: page 0 replaces the list, and later pages are added to the container.
 */
package com.zm.guoxiaotong.fragment.news;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.NewsAdapter;
import com.zm.guoxiaotong.bean.NewsBean;
import com.zm.guoxiaotong.bean.NewsItemBean;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonFragment extends Fragment {
	private View view;
	private String CHANNEL;
	private PullToRefreshListView newsListView;
	private NewsAdapter newsAdapter;
	/**
	 * Index of the page last requested. It starts at 0, and 0 makes onPostExecute cache the body
	 * and parseResult replace the list instead of adding to it.
	 */
	private int pageNo;
	private final String PAGESIZE = "20";
	private List<NewsItemBean> newsItemList;
	/**
	 * Items collected across pages. It stays empty while on page 0 and is filled with the first
	 * page on the first pull-up.
	 */
	private List<NewsItemBean> newsItemContainer = new ArrayList<NewsItemBean>();
	private CustomDialog customDialog;

	public CommonFragment() {
		super();
	}

	public CommonFragment(String CHANNEL) {
		super();
		this.CHANNEL = CHANNEL;
		// Kept in the arguments too, which the system hands back when it makes the page again.
		Bundle args = new Bundle();
		args.putString("channel", CHANNEL);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is kept in a field and returned again on later calls, so the list, adapter and
		// first load are set up only once.
		if (view == null) {
			if (getArguments() != null) {
				CHANNEL = getArguments().getString("channel");
			}
			view = inflater.inflate(R.layout.fragment_hotso, null);
			initView(view);
		}
		return view;
	}

	private void initView(View view) {
		customDialog = new CustomDialog(getActivity(), "正在加载中....");
		/************************************************************
		 * Func :初始化控件等参数
		 ************************************************************/
		newsListView = (PullToRefreshListView) view.findViewById(R.id.newsList);
		// BOTH turns on pull-down (refresh) and pull-up (load more).
		newsListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉标签
		ILoadingLayout startLabels = newsListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");// 下拉刷新
		startLabels.setRefreshingLabel("正在载入...");// 正在加载
		startLabels.setReleaseLabel("放开刷新...");// 释放刷新
		// 设置上拉标签
		ILoadingLayout endLabels = newsListView.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉加载...");// 上拉加载
		endLabels.setRefreshingLabel("正在载入...");// 正在加载
		endLabels.setReleaseLabel("放开加载...");// 释放加载
		initData();
	}

	private void initData() {
		/************************************************************
		 * Func :初始化数据
		 ************************************************************/
		newsItemList = new ArrayList<NewsItemBean>();
		// The adapter starts empty, and parseResult later fills it through refresh.
		newsAdapter = new NewsAdapter(getActivity(), newsItemList, false);
		newsListView.setAdapter(newsAdapter);
		// 获取缓存
		String result = PreferenceUtil.readString(getActivity(), CHANNEL);
		if (result != null) {
			parseResult(result);
		}
		Map<String, String> mapParm = new HashMap<String, String>();
		mapParm.put("channel", CHANNEL);
		mapParm.put("pageSize", PAGESIZE);
		mapParm.put("pageNo", "0");
		// pageNo is still 0 here, so this reply is cached and replaces the list.
		new LoadNewsAsync().execute(mapParm);
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		newsListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		newsListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						/************************************************************
						 * Func :下拉刷新
						 ************************************************************/
						pageNo = 0;
						Map<String, String> m = new HashMap<String, String>();
						m.put("channel", CHANNEL);
						m.put("pageSize", PAGESIZE);
						m.put("pageNo", String.valueOf(pageNo));
						// pageNo was reset just above, so a reply to this request overwrites the
						// cache and replaces the list instead of adding to it.
						new LoadNewsAsync().execute(m);

						return;
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						/************************************************************
						 * Func :上拉加载更多
						 ************************************************************/
						if (pageNo == 0) {

							// On the first pull-up the container is seeded with the current page.
							// For example, with 20 items shown, page 1 adds 20 more and the
							// adapter then shows 40.
							newsItemContainer.addAll(newsItemList);
						}
						// pageNo moves forward before the request, and onPostExecute moves it back
						// if the request fails.
						pageNo++;
						Map<String, String> m = new HashMap<String, String>();
						m.put("channel", CHANNEL);
						m.put("pageSize", PAGESIZE);
						m.put("pageNo", String.valueOf(pageNo));
						new LoadNewsAsync().execute(m);

						return;
					}

				});

	}

	/**
	 * Each execute posts one parameter map. The result is null if the request throws.
	 */
	class LoadNewsAsync extends AsyncTask<Map<String, String>, Integer, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				result = NetWorkUtil
						.doPost(
								"http://roll.news.chinaso.com/newsQuery/query/getNewsList.htm?subChannel=&tableName=news&tableId=table_2&date=&type=abstract&sourceType=4,5&IsRoll=1&_=1465960290124",
								params[0]);
			} catch (Exception e) {

				// Any failure is only logged and leaves result null, which onPostExecute handles
				// as a failed request.
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The refresh indicator is stopped whether or not the request succeeded.
			newsListView.onRefreshComplete();
			if (result != null) {
				// 第一页刷新时，缓存新闻内容
				if (pageNo == 0 && getActivity() != null) {
					// getActivity is checked because the fragment may have been detached before
					// the task finished.
					PreferenceUtil.writeString(getActivity(), CHANNEL, result);
				}
				parseResult(result);
			} else {
				// The next pull-up asks for the failed page again; back at page 0 it copies the
				// first page in afresh.
				if (pageNo > 0 && --pageNo == 0) {
					newsItemContainer.clear();
				}
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络请求失败",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * The body is used only when its "status" field equals "OK". Gson then maps the whole body to
	 * NewsBean.
	 */
	private void parseResult(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			if (json.getString("status").equals("OK")) {
				Gson gson = new Gson();
				NewsBean newsBean = gson.fromJson(result, NewsBean.class);
				// The parsed page becomes newsItemList, which the next first pull-up copies into
				// the container.
				newsItemList = newsBean.getResults();
				if (pageNo == 0) {

					newsAdapter.refresh(newsItemList);
					// The container is emptied so that the next pull-up seeds it again from this
					// fresh first page.
					newsItemContainer.clear();
				} else {

					newsItemContainer.addAll(newsItemList);
					newsAdapter.refresh(newsItemContainer);

				}
			} else {
				Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {

			// Malformed JSON is only logged, and the list stays as it was.
			e.printStackTrace();
		}
	}
}

/*
 * Shows the user's collected news items in a list, read from a JSON string stored in preferences
 * under "news_collection". onCreateView inflates the layout once and keeps it, so initView and
 * initData run only on the first call. initData parses the stored list and either attaches a
 * CollectNewsAdapter or reveals the blank image. onHiddenChanged copies the fragment's hidden
 * state into the public isShow flag, which is true while the fragment is visible.
 */
package com.zm.guoxiaotong.fragment.collect;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.CollectNewsAdapter;
import com.zm.guoxiaotong.bean.NewsItemBean;
import com.zm.guoxiaotong.util.PreferenceUtil;

import java.util.List;

public class CollectNewsFrg extends Fragment {

	private View view;
	
	/**
	 * 是否显示
	 */
	public boolean isShow;
	/**
	 * 列表
	 */
	private ListView newsListView;
	/**
	 * 新闻数据集合
	 */
	private List<NewsItemBean> newsItemList;

	private CollectNewsAdapter newsAdapter;
	private ImageView iv_blank;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and returned again on later calls, so the list and
		// its adapter survive the view being requested again.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_collect_news, null);
			initView(view);
		}
		return view;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden) {
			isShow = false;
		} else {
			isShow = true;
		}
	}

	private void initView(View view){
		newsListView = (ListView) view.findViewById(R.id.newsListView);
		iv_blank = (ImageView) view.findViewById(R.id.blank_bg);
		initData();
	}
	
	public void  initData(){
		//收藏资讯
		String collectNews=PreferenceUtil.readString(getActivity(),"news_collection");
		newsItemList=new Gson().fromJson(collectNews, new TypeToken<List<NewsItemBean>>(){}.getType());
		Log.d("lhq", "读取的缓存解析"+newsItemList);
		// Gson returns null for a missing or empty stored string, so both null and an empty list
		// fall through to the blank image.
		if(newsItemList!=null&&newsItemList.size()!=0){
		newsAdapter=new CollectNewsAdapter(getActivity(), newsItemList,true);
		newsListView.setAdapter(newsAdapter);}
		else{
			iv_blank.setVisibility(View.VISIBLE);
		}
		newsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("lhq","dfsfsfsdfsdfsdfsdfsd");
				// Returning false leaves the long click unconsumed, so only the log line runs and
				// default handling continues.
				return false;
			}
		});
		
	}
}

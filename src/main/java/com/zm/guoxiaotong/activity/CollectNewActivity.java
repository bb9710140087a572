/*
 * Lists collected news items for one tag, read from local preferences rather than from the
 * network. initData parses the JSON stored under "news_collection" into NewsItemBean objects,
 * keeps those whose tag contains the tagmark from the intent, and shows them through
 * CollectNewsAdapter.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.CollectNewsAdapter;
import com.zm.guoxiaotong.bean.NewsItemBean;
import com.zm.guoxiaotong.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectNewActivity extends Activity {
    private ListView newsListView;
    private CollectNewsAdapter newsAdapter;
    private List<NewsItemBean> newsItemList,newsList;
    private String tagmark;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collectnew_activity);
        initView();
    }
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectNewActivity.this.finish();
            }
        });
        newsListView = (ListView)findViewById(R.id.newsListView);
        initData();
    }
    private void initData() {
        tagmark =  getIntent().getStringExtra("tagmark");
        newsList = new ArrayList<NewsItemBean>();
        String collectNews = PreferenceUtil.readString(this, "news_collection");
        // Gson yields null when nothing is stored, hence the null check below.
        newsItemList = new Gson().fromJson(collectNews, new TypeToken<List<NewsItemBean>>() {}.getType());
        Log.d("lhq", "读取的缓存解析"+newsItemList);
        if (newsItemList != null && newsItemList.size() != 0) {
            for (NewsItemBean news : newsItemList) {
                // Substring match: a stored tag that contains the tagmark anywhere counts, and
                // items with no tag are skipped.
                if (news.getTag() != null && news.getTag().contains(tagmark)) {
                    newsList.add(news);
                }
            }
            // The adapter is attached only when the cache held items, so an empty or missing cache
            // leaves the list with no adapter at all.
            newsAdapter = new CollectNewsAdapter(this, newsList,true);
            newsListView.setAdapter(newsAdapter);
        }
        newsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
                Log.d("lhq", "dfsfsfsdfsdfsdfsdfsd");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
}

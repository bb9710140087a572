/*
 * Shows the news kept on this device for one channel, with the most recently browsed first; a tap
 * opens the item's detail page in whatever app handles the link. The channel comes from the
 * "newsBean" argument, and its name is both the heading and the tag that filters the local
 * greenDAO query. The query runs synchronously while the view is created. Its result list stays
 * captured by the click listener so a row position can be mapped back to its news item.
 */
package com.zm.guoxiaotong.ui.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.NewsChannel;
import com.zm.guoxiaotong.bean.NewsResult;
import com.zm.guoxiaotong.greendao.NewsResultDao;
import com.zm.guoxiaotong.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * One news channel (arguments "newsBean" and "position"): the news kept on this device under the
 * channel's name, newest read first; a tap opens the article page.
 */
public class CommonNewsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_news, container, false);
        // Missing arguments or a missing channel give an empty name, and the query then matches
        // only items tagged with the empty string.
        NewsChannel channel = getArguments() == null ? null : (NewsChannel) getArguments().getSerializable("newsBean");
        String name = channel == null ? "" : channel.getChannel();
        ((TextView) view.findViewById(R.id.news_tvchannel)).setText(name);

        // Sorting by BrowseTime in descending order puts the most recently browsed item at the
        // top.
        final List<NewsResult> news = NimApplication.getInstance().getDaoSession().getNewsResultDao().queryBuilder()
                .where(NewsResultDao.Properties.Tag.eq(name))
                .orderDesc(NewsResultDao.Properties.BrowseTime)
                .list();
        // The titles are built in the same order as `news`, so a list position indexes both lists
        // alike.
        List<String> titles = new ArrayList<>();
        for (NewsResult result : news) {
            titles.add(result.getTitleCN());
        }
        ListView listView = (ListView) view.findViewById(R.id.news_listview);
        // The empty view is shown by the ListView itself whenever the adapter has no rows.
        listView.setEmptyView(view.findViewById(R.id.news_tvempty));
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // An item with no detail page gets a toast instead of an intent.
                String page = news.get(position).getDetailPage();
                if (TextUtils.isEmpty(page)) {
                    MyToast.showToast(getActivity(), "无效的链接");
                    return;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
            }
        });
        return view;
    }
}

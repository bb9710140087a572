package com.zm.guoxiaotong.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zm.guoxiaotong.bean.NewsChannel;
import com.zm.guoxiaotong.ui.news.CommonNewsFragment;

import java.util.List;

/**
 * 新闻频道页面适配器
 */

public class NewsPageAdapter extends FragmentPagerAdapter {

    private List<NewsChannel> newsBeanList;

    public NewsPageAdapter(FragmentManager fm, List<NewsChannel> list) {
        super(fm);
        this.newsBeanList = list;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the item id. The
     * fragment gets its channel under "newsBean" and its index under "position".
     */
    @Override
    public Fragment getItem(int position) {
        NewsChannel newsBean=newsBeanList.get(position);
        CommonNewsFragment newsFragment=new CommonNewsFragment();
        Bundle bundele=new Bundle();
        bundele.putSerializable("newsBean",newsBean);
        bundele.putInt("position",position);
        newsFragment.setArguments(bundele);
        return newsFragment;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return newsBeanList == null ? 0 : newsBeanList.size();
    }

    @Override
    public long getItemId(int position) {
        // Id depends on both the channel and its index, so a moved channel gets a new page.
        long channelHash = String.valueOf(newsBeanList.get(position).getChannel()).hashCode();
        return (channelHash << 32) | (position & 0xffffffffL);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return newsBeanList.get(position).getChannel();
    }

    /**
     * Pages are found by channel and index; a page whose channel or index changed is created anew.
     */
    public void setData(List<NewsChannel> subscribe_list) {
        this.newsBeanList = subscribe_list;
        notifyDataSetChanged();
    }

    public List<NewsChannel> getData(){
        return newsBeanList;
    }
}

/*
 * Supplies a view pager with one page per discovery tag, titled by that tag's name. Each position
 * gets a new SelectedDiscFragment with no arguments, so the pages differ here only in their
 * titles. setData swaps the tag list and tells the pager to refresh its page count and titles.
 */
package com.zm.guoxiaotong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zm.guoxiaotong.bean.DiscoveryTagBean;
import com.zm.guoxiaotong.ui.discover.SelectedDiscFragment;
import com.zm.guoxiaotong.utils.MyLog;

import java.util.List;

/**
 * 发现的ViewPager适配器
 */

public class DiscPageAdapter extends FragmentPagerAdapter {
    private List<DiscoveryTagBean.DataBean> newsBeanList;

    public DiscPageAdapter(FragmentManager fm, List<DiscoveryTagBean.DataBean> list) {
        super(fm);
        this.newsBeanList=list;
        MyLog.e("dev-DiscPageAdapter-DiscPageAdapter:"+(list==null?0:list.size()));
    }

    @Override
    public Fragment getItem(int position) {
        return new SelectedDiscFragment();
    }

    @Override
    public int getCount() {
        return newsBeanList==null?0:newsBeanList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only called for positions below getCount, which is zero while the list is null.
        return newsBeanList.get(position).getTagName();
    }
    /**
     * Replaces the list reference without copying it.
     */
    public void setData(List<DiscoveryTagBean.DataBean> list){
        this.newsBeanList=list;
        notifyDataSetChanged();
    }
    public List<DiscoveryTagBean.DataBean> getData(){
        return newsBeanList;
    }
}

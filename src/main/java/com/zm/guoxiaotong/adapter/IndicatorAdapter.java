/*
 * Builds one news-channel page per NewsChannelItem, each a CommonFragment created with the
 * channel's URL and titled with the channel name. refresh swaps in a reordered list and notifies
 * the pager. Item ids come from the channel URL, and getItemPosition always answers POSITION_NONE.
 * Together these make the pager re-place every page and find existing fragments by channel rather
 * than by index.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zm.guoxiaotong.bean.NewsChannelItem;
import com.zm.guoxiaotong.fragment.news.CommonFragment;
import com.zm.guoxiaotong.fragment.news.EducationFragment;
import com.zm.guoxiaotong.fragment.news.EntertainmentFragment;
import com.zm.guoxiaotong.fragment.news.FinancialFragment;
import com.zm.guoxiaotong.fragment.news.PoliticalFragment;

import java.util.List;

/**
 * 新闻栏目页面适配器
 */
public class IndicatorAdapter extends FragmentPagerAdapter {

	List<NewsChannelItem> list;

	private Fragment hotsoFragment;
	private PoliticalFragment politicalFragment;
	EducationFragment educationFragment;
	EntertainmentFragment entertainmentFragment;
	FinancialFragment financialFragment;
	private String[] title;

	public IndicatorAdapter(Context context, FragmentManager fm,
			List<NewsChannelItem> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int arg0) {
		// A new fragment is built on every call; FragmentPagerAdapter calls this only when no
		// fragment is stored yet for the item id.
		return getFragment(list.get(arg0));
	}

	private Fragment getFragment(NewsChannelItem newsChannelItem) {
		return new CommonFragment(newsChannelItem.getChannelUrl());
	}

	@Override
	public int getCount() {
		// A null channel list yields zero pages instead of failing.
		return list==null ? 0 : list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).getChannelName();
	}

	@Override
	public long getItemId(int position) {
		String url = list.get(position).getChannelUrl();
		// The id keys the stored fragment, so a channel moved from index 0 to index 3 keeps the
		// same URL hash and reuses its fragment; a channel without a URL falls back to its
		// position.
		return url == null ? position : url.hashCode();
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as changed, so after notifyDataSetChanged the pager drops and
		// re-places all pages in the new channel order.
		return POSITION_NONE;
	}
	
	//刷新栏目显示
	public void refresh(List<NewsChannelItem> sortedChannelList){
		this.list = sortedChannelList;
		notifyDataSetChanged();
	}
}

/*
 * Supplies the main-screen tabs to a ViewPager. Each tab's fragment is created on its first
 * request and cached in a field for later calls. Titles come from the main_menu string array and
 * icons from ICONS for the IconPagerAdapter indicator. The page count follows the length of the
 * string array, while getItem and getIconResId cover only indices 0 to 3.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.fragment.ChatAllHistoryFragment;
import com.zm.guoxiaotong.fragment.DiscoverFrg;
import com.zm.guoxiaotong.fragment.DynamicFrg;
import com.zm.guoxiaotong.fragment.UserFrg;
import com.zm.guoxiaotong.viewpagerindicator.IconPagerAdapter;

/**
 * 主界面适配器
 */
public class MainAdapter extends FragmentPagerAdapter implements IconPagerAdapter{
	private String TITLE[];
	private DynamicFrg dynamic;
	private ChatAllHistoryFragment messages;
	private DiscoverFrg discover;
	private UserFrg user;
	
	/** 未选中图片*/
	private static final int[] ICONS = new int[] {
		R.drawable.menu_messages,
		R.drawable.menu_dynamic,
		R.drawable.menu_discover,
		R.drawable.menu_user
	};
	
	public MainAdapter(Context context,FragmentManager fm) {
		super(fm);
		// The length of this resource array is the page count.
		TITLE = context.getResources().getStringArray(R.array.main_menu);
	}
	
	@Override
	public Fragment getItem(int arg0) {
		Fragment fragment = null;
		// The tab order is 0 chat history, 1 dynamic, 2 discover and 3 user, which must match the
		// order of ICONS; any other index returns null.
		switch (arg0) {
			case 0:
				if (messages == null) {
					messages = new ChatAllHistoryFragment();
					fragment=messages;
				}else{
					fragment = messages;
				}
				break;
			case 1:
				if (dynamic == null) {
					dynamic = new DynamicFrg();
					fragment=dynamic;
				}else{
					fragment = dynamic;
				}
				break;
			case 2:
				if (discover == null) {
					discover = new DiscoverFrg();
					fragment=discover;
				}else{
					fragment = discover;
				}
				break;
			case 3:
				if (user == null) {
					user = new UserFrg();
					fragment=user;
				}else{
					fragment = user;
				}
				break;
			default:
				break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the title array, so 5 with four titles gives title 1.
		return TITLE[position % TITLE.length];
	}

	@Override
	public int getCount() {
		return TITLE.length;
	}

	@Override
	public int getIconResId(int index) {
		// ICONS has four entries, so any index outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		return ICONS[index];
	}
	
	public ChatAllHistoryFragment getFragment0(){
		// This is null until getItem(0) has run.
		return messages;
	}

}

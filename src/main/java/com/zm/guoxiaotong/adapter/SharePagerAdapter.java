/*
 * Feeds a ViewPager with one CommonShareFragment per share type, passing the Type and its index as
 * arguments and using the type's name as the tab title. Item ids combine position and name, and
 * every page reports POSITION_NONE, so after refreshData the pager places all pages again.
 */
package com.zm.guoxiaotong.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.zm.guoxiaotong.bean.Type;
import com.zm.guoxiaotong.ui.share.CommonShareFragment;

import java.util.List;

public class SharePagerAdapter extends FragmentPagerAdapter {
    private List<Type> list;

    public SharePagerAdapter(FragmentManager fm, List<Type> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        CommonShareFragment commonShareFragment = new CommonShareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", list.get(position));//传递分类对象
        bundle.putInt("position",position);//传递的位置
        Log.d("lhq", "getItem调用=" + list.toString());
        commonShareFragment.setArguments(bundle);
        return commonShareFragment;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        // Position fills the high 32 bits and the name's hash the low 32: position 1 with a name
        // hashing to -1 gives 0x1FFFFFFFF. A null name hashes as "null".
        return ((long) position << 32) | (String.valueOf(list.get(position).getName()).hashCode() & 0xffffffffL);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed on notifyDataSetChanged, so no fragment is kept at a stale
        // position.
        return POSITION_NONE;
    }

    /**
     * FragmentPagerAdapter keeps fragments it already created per item id. Pages whose type
     * changed get a new fragment after this swap.
     */
    public void refreshData(List<Type> sharePage){
        this.list=sharePage;
        notifyDataSetChanged();
    }
}

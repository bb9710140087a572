/*
 * Supplies one text view per tag string. getView reuses or inflates an item_tag view and writes
 * the tag at that index into it; row ids are the positions.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;

import java.util.List;

/**
 * The tags of an article for widget.TagCloudLayout: one text chip per tag name.
 */
public class TagBaseAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public TagBaseAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives no tags.
        return list == null ? 0 : list.size();
    }

    /**
     * getItem narrows the return type to String, which lets getView pass its result to setText
     * without a cast.
     */
    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.item_tag_tv);
        tv.setText(getItem(position));
        return convertView;
    }
}

/*
 * Feeds grade names from a list of GradeBean into a selection list, one TextView row per grade,
 * reusing the relationship item layout. The list is set at construction and swapped by refresh; it
 * must not be null, since getCount and getItem use it unchecked.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GradeBean;

import java.util.List;

public class SelectGradeAdapter extends BaseAdapter {
    List<GradeBean> gradeBeans;
    private LayoutInflater inflater;
    public SelectGradeAdapter(List<GradeBean> gradeBeans,Context context) {
        this.gradeBeans = gradeBeans;
        this.inflater = LayoutInflater.from(context);
        // Runs before any list view has this adapter, so there are no observers to notify yet.
        notifyDataSetChanged();
    }
    public void refresh(List<GradeBean> gradeBeans){
        this.gradeBeans = gradeBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gradeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return gradeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_select_relationship, null);
            // The holder's categoryName field is bound to the relationshipName view of the shared
            // layout.
            holder.categoryName = (TextView)convertView.findViewById(R.id.relationshipName);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final GradeBean gradeBean = gradeBeans.get(position);
        holder.categoryName.setText(gradeBean.getGradeName());

        return convertView;
    }
    private class ViewHolder{
        private TextView categoryName;
    }
}

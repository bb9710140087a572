/*
 * Binds points-change entries to recycler rows. onCreateViewHolder inflates item_scorerecord, the
 * holder caches the notes, time and amount views, and onBindViewHolder copies the three fields of
 * the entry at that index into them. setDiscLists replaces the list and triggers a full redraw,
 * and rows have no click handling.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ScoreRecordListBean;

import java.util.List;

/**
 * 积分记录: one points change per row.
 */
public class ScoreRecordAdapter extends RecyclerView.Adapter<ScoreRecordAdapter.ViewHolder> {

    private Context context;
    private List<ScoreRecordListBean.DataBean.ListBean> list;

    public ScoreRecordAdapter(Context context, List<ScoreRecordListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setDiscLists(List<ScoreRecordListBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scorerecord, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScoreRecordListBean.DataBean.ListBean bean = list.get(position);
        holder.tvNotes.setText(bean.getNotes());
        // The time string is shown as delivered, with no reformatting.
        holder.tvTime.setText(bean.getAddTime());
        // String.valueOf turns the amount into text; an int handed straight to setText would be
        // taken as a string resource id. No sign is added, so the amount shows exactly as the
        // number holds it, for example -10 or 10.
        holder.tvAmount.setText(String.valueOf(bean.getAmount()));
    }

    @Override
    public int getItemCount() {
        // Null means no rows, so the adapter can exist before setDiscLists is called.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNotes, tvTime, tvAmount;

        ViewHolder(View itemView) {
            super(itemView);
            tvNotes = (TextView) itemView.findViewById(R.id.item_scorerecord_tvnotes);
            tvTime = (TextView) itemView.findViewById(R.id.item_scorerecord_tvtime);
            tvAmount = (TextView) itemView.findViewById(R.id.item_scorerecord_tvamount);
        }
    }
}

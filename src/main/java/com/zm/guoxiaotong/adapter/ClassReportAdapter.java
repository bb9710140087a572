/*
 * Shows a class report as a RecyclerView list of StudentListBean rows. The screen hands in the
 * list at construction or later through setDiscLists, and each bind reads the name, added score,
 * reduced score and point straight from the bean.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ClassReportBean;

import java.util.List;

/**
 * 班级报表: one row per student with the total score and its praise / to-improve parts.
 */
public class ClassReportAdapter extends RecyclerView.Adapter<ClassReportAdapter.ViewHolder> {

    private Context context;
    private List<ClassReportBean.DataBean.StudentListBean> list;

    public ClassReportAdapter(Context context, List<ClassReportBean.DataBean.StudentListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void setDiscLists(List<ClassReportBean.DataBean.StudentListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classreport, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassReportBean.DataBean.StudentListBean bean = list.get(position);
        holder.tvName.setText(bean.getStudentName());
        // The signs are added here: an add score of 5 and a reduce score of 2 show as "+5" and
        // "-2".
        holder.tvAdd.setText("+" + bean.getAddScore());
        holder.tvReduce.setText("-" + bean.getReduceScore());
        // Converted to text first, since setText with a bare int would be read as a string
        // resource id.
        holder.tvPoint.setText(String.valueOf(bean.getPoint()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAdd, tvReduce, tvPoint;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_classreport_tvname);
            tvAdd = (TextView) itemView.findViewById(R.id.item_classreport_tvadd);
            tvReduce = (TextView) itemView.findViewById(R.id.item_classreport_tvreduce);
            tvPoint = (TextView) itemView.findViewById(R.id.item_classreport_tvpoint);
        }
    }
}

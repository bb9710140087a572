/*
 * Binds review entries to recycler rows. onCreateViewHolder inflates item_studentperformance, and
 * the holder caches four text views. onBindViewHolder derives each row's label, signed score and
 * notes visibility from the entry at that index. setDiscLists replaces the list and redraws every
 * row.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.StudentPerformanceBean;
import com.zm.guoxiaotong.utils.EmojiUtil;

import java.util.List;

/**
 * 在校表现: one review per row (its tag, score, time and any text). tagType 1 is praise, so its
 * score shows with "+"; other tag types are to-improve and show with "-".
 */
public class StudentPerformanceAdapter extends RecyclerView.Adapter<StudentPerformanceAdapter.ViewHolder> {

    private Context context;
    private List<StudentPerformanceBean.DataBean.PageBean.ListBean> list;

    public StudentPerformanceAdapter(Context context, List<StudentPerformanceBean.DataBean.PageBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setDiscLists(List<StudentPerformanceBean.DataBean.PageBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_studentperformance, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudentPerformanceBean.DataBean.PageBean.ListBean bean = list.get(position);
        // An entry without a tag name is labelled "文字点评" instead of showing an empty label.
        holder.tvTag.setText(TextUtils.isEmpty(bean.getTagName()) ? "文字点评" : bean.getTagName());
        // The sign comes from tagType alone: tagType 1 with commentScore 3 reads "+3", and any
        // other tagType with the same score reads "-3".
        holder.tvScore.setText((bean.getTagType() == 1 ? "+" : "-") + bean.getCommentScore());
        holder.tvTime.setText(bean.getAddTime());
        // Visibility is set in both branches, so a recycled row that showed notes hides them when
        // the new entry has none. Non-empty notes go through EmojiUtil.decodingEmoji before
        // display.
        if (TextUtils.isEmpty(bean.getNotes())) {
            holder.tvNotes.setVisibility(View.GONE);
        } else {
            holder.tvNotes.setVisibility(View.VISIBLE);
            holder.tvNotes.setText(EmojiUtil.decodingEmoji(bean.getNotes()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag, tvScore, tvTime, tvNotes;

        ViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.item_performance_tvtag);
            tvScore = (TextView) itemView.findViewById(R.id.item_performance_tvscore);
            tvTime = (TextView) itemView.findViewById(R.id.item_performance_tvtime);
            tvNotes = (TextView) itemView.findViewById(R.id.item_performance_tvnotes);
        }
    }
}

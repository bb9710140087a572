/*
 * Binds review-label entries to grid cells. onCreateViewHolder inflates item_review_label, the
 * ViewHolder caches the icon and name views, and onBindViewHolder fills them from the entry at
 * that index and attaches a click handler. The list reference and the click listener are the only
 * state. setDiscLists swaps the list and redraws everything, and a click reaches the listener only
 * if one was set.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ReviewLabelBean;
import com.zm.guoxiaotong.utils.GlideUtil;

import java.util.List;

/**
 * The review labels of one group as a grid: icon and name; a tap gives the label.
 */
public class ReviewLabelAdapter extends RecyclerView.Adapter<ReviewLabelAdapter.ViewHolder> {

    private Context context;
    private List<ReviewLabelBean.DataBean.CommentTagListBean> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ReviewLabelAdapter(Context context, List<ReviewLabelBean.DataBean.CommentTagListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setDiscLists(List<ReviewLabelBean.DataBean.CommentTagListBean> list) {
        // Keeps the caller's list reference itself rather than a copy, so later edits to that list
        // show on the next redraw. Passing null empties the grid, because getItemCount then
        // reports 0.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_review_label, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ReviewLabelBean.DataBean.CommentTagListBean bean = list.get(position);
        holder.tvName.setText(bean.getTagName());
        // The icon loads through GlideUtil, with pic_my_default handed in as the placeholder
        // resource.
        GlideUtil.displayImage(context, bean.getTagImg(), R.drawable.pic_my_default, holder.ivIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is the one captured at bind time, so the caller looks the label
                    // up in its own list at that index.
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the data arrives.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.item_reviewlabel_iv);
            tvName = (TextView) itemView.findViewById(R.id.item_reviewlabel_tv);
        }
    }
}

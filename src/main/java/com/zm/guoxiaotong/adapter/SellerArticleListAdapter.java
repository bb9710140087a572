/*
 * Binds article entries to recycler rows. onCreateViewHolder inflates item_article, the holder
 * caches the thumbnail and four text views, and onBindViewHolder fills them from the entry at that
 * index and sets a click handler. A click is forwarded with the row's view and index only when a
 * listener was set through setmOnItemClickListener. setDiscLists swaps the list and redraws all
 * rows.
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
import com.zm.guoxiaotong.bean.DiscoverListBeanC;
import com.zm.guoxiaotong.utils.GlideUtil;

import java.util.List;

/**
 * Articles (discover entries) as rows: thumbnail, title, author, time and comment count.
 */
public class SellerArticleListAdapter extends RecyclerView.Adapter<SellerArticleListAdapter.ViewHolder> {

    private Context context;
    private List<DiscoverListBeanC> list;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SellerArticleListAdapter(Context context, List<DiscoverListBeanC> list) {
        this.context = context;
        this.list = list;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setDiscLists(List<DiscoverListBeanC> list) {
        // The new list replaces the old reference and is not merged with it, so a caller that
        // loads more entries must hand in the whole combined list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DiscoverListBeanC bean = list.get(position);
        // The thumbnail loads through GlideUtil, with pic_my_mall_default as the placeholder
        // resource.
        GlideUtil.displayImage(context, bean.getThumb(), R.drawable.pic_my_mall_default, holder.ivThumb);
        holder.tvTitle.setText(bean.getPostTitle());
        holder.tvAuthor.setText(bean.getAuthorName());
        holder.tvTime.setText(bean.getAddTime());
        // The count is appended to a fixed label: 12 comments show as "评论 12".
        holder.tvComment.setText("评论 " + bean.getCommentCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index passed on is the one bound here, so the caller reads the article from
                // its own list at that index.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        TextView tvTitle, tvAuthor, tvTime, tvComment;

        ViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.item_article_ivthumb);
            tvTitle = (TextView) itemView.findViewById(R.id.item_article_tvtitle);
            tvAuthor = (TextView) itemView.findViewById(R.id.item_article_tvauthor);
            tvTime = (TextView) itemView.findViewById(R.id.item_article_tvtime);
            tvComment = (TextView) itemView.findViewById(R.id.item_article_tvcomment);
        }
    }
}

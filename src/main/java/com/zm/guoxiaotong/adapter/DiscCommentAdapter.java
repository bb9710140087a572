/*
 * Binds CommentBean items to comment rows. Each row shows the commenter's avatar and name when a
 * user is attached, the comment time, and the text with emoji decoded by EmojiUtil. A tap on a row
 * goes to an optional OnItemClickListener with that row's position. The showReply flag from the
 * constructor decides for all rows at once whether the reply mark is visible.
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
import com.zm.guoxiaotong.bean.CommentBean;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.GlideUtil;

import java.util.List;

/**
 * Comments of an article: avatar, name, time and text. With showReply set each row also shows a
 * "回复" mark, for screens where a tap opens the comment to answer it.
 */
public class DiscCommentAdapter extends RecyclerView.Adapter<DiscCommentAdapter.ViewHolder> {

    private Context context;
    private List<CommentBean> list;
    /**
     * Fixed at construction; the same value is applied to every row.
     */
    private boolean showReply;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Called with the tapped row view and the adapter position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DiscCommentAdapter(Context context, List<CommentBean> list, boolean showReply) {
        this.context = context;
        this.list = list;
        this.showReply = showReply;
    }

    /**
     * May be set at any time, since the click handler reads the field when a tap happens, not when
     * the row is bound.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces the whole list and redraws every row; a null list shows no rows.
     */
    public void setDiscLists(List<CommentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_disc_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CommentBean bean = list.get(position);
        // Without a user, both the name and the avatar are reset, because a recycled row would
        // otherwise keep the previous comment's author.
        if (bean.getUserBean() != null) {
            holder.tvName.setText(bean.getUserBean().getUserName());
            GlideUtil.displayImage(context, bean.getUserBean().getPicPath(), R.drawable.pic_my_default, holder.ivAvatar);
        } else {
            holder.tvName.setText("");
            holder.ivAvatar.setImageResource(R.drawable.pic_my_default);
        }
        holder.tvTime.setText(bean.getCommentTime());
        // The stored content is passed through EmojiUtil.decodingEmoji before display, so raw
        // stored text never reaches the view.
        holder.tvContent.setText(EmojiUtil.decodingEmoji(bean.getContent()));
        holder.tvReply.setVisibility(showReply ? View.VISIBLE : View.GONE);
        // A new listener is attached on each bind, which replaces the one left by a recycled row;
        // the position it reports is the one captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName, tvTime, tvContent, tvReply;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.item_disccomment_ivavatar);
            tvName = (TextView) itemView.findViewById(R.id.item_disccomment_tvname);
            tvTime = (TextView) itemView.findViewById(R.id.item_disccomment_tvtime);
            tvContent = (TextView) itemView.findViewById(R.id.item_disccomment_tvcontent);
            tvReply = (TextView) itemView.findViewById(R.id.item_disccomment_tvreply);
        }
    }
}

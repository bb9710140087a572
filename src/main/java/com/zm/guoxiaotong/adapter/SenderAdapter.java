/*
 * Binds child entries to avatar cells. onCreateViewHolder inflates item_pick_avatar, and the
 * holder caches the avatar and name views. onBindViewHolder fills them from the ChildBean at that
 * index and builds the avatar address from a stored prefix plus the child's own image path. The
 * list is fixed at construction, and rows have no click handling.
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
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.PreferenceUtil;

import java.util.List;

/**
 * The child a parent posts as, shown in the sender row: avatar and name.
 */
public class SenderAdapter extends RecyclerView.Adapter<SenderAdapter.ViewHolder> {

    private Context context;
    private List<ChildBean> list;

    public SenderAdapter(Context context, List<ChildBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pick_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChildBean bean = list.get(position);
        // A null entry still gets a cell: the name is blanked and the default avatar set. This
        // keeps a recycled cell from showing the previous child's name and picture.
        if (bean == null) {
            holder.tvName.setText("");
            holder.ivAvatar.setImageResource(R.drawable.nim_avatar_default);
            return;
        }
        holder.tvName.setText(bean.getStudentName());
        // The avatar address is the saved "imgUrl" preference followed by headImg. When no prefix
        // is saved, the default "" leaves headImg on its own.
        String url = PreferenceUtil.readString(context, "imgUrl", "") + bean.getHeadImg();
        GlideUtil.displayImage(context, url, R.drawable.nim_avatar_default, holder.ivAvatar);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.item_pick_ivavatar);
            tvName = (TextView) itemView.findViewById(R.id.item_pick_tvname);
        }
    }
}

/*
 * Shows MembersBean entries in a RecyclerView using the item_pick_avatar layout. The avatar URL is
 * built from the "imgUrl" preference prefix plus headImg and loaded by GlideUtil; setData swaps
 * the list and redraws all cells.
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
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.PreferenceUtil;

import java.util.List;

/**
 * The members picked for a new team, in a horizontal row: avatar and name each.
 */
public class PickContactsAdapter extends RecyclerView.Adapter<PickContactsAdapter.ViewHolder> {

    private Context context;
    private List<MembersBean> list;

    public PickContactsAdapter(Context context, List<MembersBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the given reference, not a copy, and redraws every cell; a null list shows nothing,
     * and later changes made by the caller appear after the next notify.
     */
    public void setData(List<MembersBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pick_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MembersBean bean = list.get(position);
        // Both the name and the avatar are set on every bind, so a recycled cell never keeps the
        // previous member's data.
        holder.tvName.setText(bean.getRealname());
        // With no "imgUrl" saved, the default is used and headImg goes to GlideUtil unprefixed.
        String url = PreferenceUtil.readString(context, "imgUrl", "") + bean.getHeadImg();
        GlideUtil.displayImage(context, url, R.drawable.nim_avatar_default, holder.ivAvatar);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Static, so it holds no reference to the adapter; both views are looked up once, when the
     * cell is created.
     */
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

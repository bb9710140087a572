/*
 * Shows each entry of the given list as one grid cell of item_pick_avatar, with its name and its
 * avatar. The avatar address is the "imgUrl" preference joined to the entry's headImg, then loaded
 * through GlideUtil. The adapter keeps the caller's list itself, so later changes to it show after
 * a notify call.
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
import com.zm.guoxiaotong.bean.ReadBean;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.PreferenceUtil;

import java.util.List;

/**
 * The readers of one class (teachers or students) as grid cells: avatar and name.
 */
public class ReadClassAdapter extends RecyclerView.Adapter<ReadClassAdapter.ViewHolder> {

    private Context context;
    private List<ReadBean.DataBean.ReadVoListBean> list;

    public ReadClassAdapter(Context context, List<ReadBean.DataBean.ReadVoListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pick_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReadBean.DataBean.ReadVoListBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        // With no "imgUrl" stored the prefix is empty and headImg is used alone; a prefix "P" and
        // headImg "a.png" give "Pa.png".
        String url = PreferenceUtil.readString(context, "imgUrl", "") + bean.getHeadImg();
        GlideUtil.displayImage(context, url, R.drawable.nim_avatar_default, holder.ivAvatar);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells, so the adapter can be set before the data arrives.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;

        /**
         * The views are looked up once per holder, so binding does not search the layout again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.item_pick_ivavatar);
            tvName = (TextView) itemView.findViewById(R.id.item_pick_tvname);
        }
    }
}

/*
 * Binds a goods' image list to rows, loading each ImgListBean's URL with GlideUtil and showing the
 * mall detail placeholder until the image arrives. setDiscLists replaces the list and redraws all
 * rows.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GoodDetailBean;
import com.zm.guoxiaotong.utils.GlideUtil;

import java.util.List;

/**
 * The picture list of a goods detail, one full-width image per row.
 */
public class GoodDetailAdapter extends RecyclerView.Adapter<GoodDetailAdapter.ViewHolder> {

    private Context context;
    private List<GoodDetailBean.DataBean.ImgListBean> list;

    public GoodDetailAdapter(Context context, List<GoodDetailBean.DataBean.ImgListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and redraws every row; null empties the list.
     */
    public void setDiscLists(List<GoodDetailBean.DataBean.ImgListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gooddetail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The placeholder drawable covers the image while it loads and also stays if loading
        // fails, depending on GlideUtil.
        GlideUtil.displayImage(context, list.get(position).getImgUrl(), R.drawable.pic_my_mall_default_detail, holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_gooddetail_iv);
        }
    }
}

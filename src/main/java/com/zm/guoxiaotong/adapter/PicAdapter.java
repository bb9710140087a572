/*
 * Binds SendImg entries to RecyclerView cells. Each full URL is the "imgUrl" preference prefix
 * plus the entry's path, handed to GlideUtil together with a default drawable.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.SendImg;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.PreferenceUtil;

import java.util.List;

/**
 * The pictures of a share or a notice, as square cells of a grid. The stored paths are relative
 * and get the "imgUrl" prefix; the thumbnail is shown when there is one.
 */
public class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference; a null list shows no cells.
     */
    private List<SendImg> list;

    public PicAdapter(Context context, List<SendImg> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SendImg img = list.get(position);
        // TextUtils.isEmpty covers both null and empty, so either one falls back to the full image
        // path; a thumbnail "t/a.jpg" is preferred over an image "a.jpg".
        String path = TextUtils.isEmpty(img.getImgThumbUrl()) ? img.getImageUrl() : img.getImgThumbUrl();
        // The preference is read on every bind, and when none is saved the default leaves the path
        // unprefixed.
        String url = PreferenceUtil.readString(context, "imgUrl", "") + path;
        GlideUtil.displayImage(context, url, R.drawable.pic_my_default, holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_pic_iv);
        }
    }
}

/*
 * Shows the mall's first-level tags as tappable labels and keeps the index of the marked one. A
 * tap updates that index, redraws every row so only that tag uses the title colour, and then tells
 * the optional OnItemClickListener. setDiscLists swaps the tags but leaves the index as it was.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.SellerTagBean;

import java.util.List;

/**
 * The mall's first-level tags in a horizontal row; the tapped one is drawn in the title colour.
 */
public class MallTagAdapter extends RecyclerView.Adapter<MallTagAdapter.ViewHolder> {

    private Context context;
    private List<SellerTagBean.DataBean> list;
    /**
     * Starts at 0, so the first tag is marked before any tap; setDiscLists does not reset it.
     */
    private int selected = 0;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MallTagAdapter(Context context, List<SellerTagBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * If the new list is shorter than selected + 1, no row is marked until the next tap.
     */
    public void setDiscLists(List<SellerTagBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mall_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position).getTagName());
        // The colour is set on every bind, so recycled rows lose the marked colour when they are
        // not at selected.
        holder.tvName.setTextColor(context.getResources().getColor(position == selected ? R.color.color_titlebar : R.color.gray_999999));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index changes and the rows redraw before the listener runs, so the listener
                // sees the new tag already marked.
                selected = position;
                notifyDataSetChanged();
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
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_malltag_tv);
        }
    }
}

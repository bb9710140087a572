/*
 * Shows popup rows whose labels come from the SellerTagBean.DataBean stored under the key "text"
 * in each map. The selected index and the tag are fixed by the constructor and only decide each
 * row's text colour; the adapter never changes them. Taps go to an optional OnItemClickListener
 * with the row position, and the caller decides what the choice means.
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
import java.util.Map;

/**
 * Rows of a mall popup; each map holds its entry under "text". For tag 0 (the menu) no row is
 * marked; for the filter popups the chosen row is drawn in the title colour.
 */
public class MallSpinnerTagAdapter extends RecyclerView.Adapter<MallSpinnerTagAdapter.ViewHolder> {

    private Context context;
    /**
     * Each map must have a non-null entry under "text", or binding fails.
     */
    private List<Map<String, SellerTagBean.DataBean>> list;
    /**
     * Index of the row to mark; it is never updated here, so the caller builds a new adapter for a
     * new choice.
     */
    private int selected;
    /**
     * 0 means no row is marked; any other value marks the row at selected.
     */
    private int tag;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MallSpinnerTagAdapter(Context context, List<Map<String, SellerTagBean.DataBean>> list, int selected, int tag) {
        this.context = context;
        this.list = list;
        this.selected = selected;
        this.tag = tag;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mall_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position).get("text").getTagName());
        // For example, with tag 0 and selected 2 every row is gray; with tag 1 and selected 2 only
        // row 2 uses color_titlebar.
        boolean marked = tag != 0 && position == selected;
        holder.tvName.setTextColor(context.getResources().getColor(marked ? R.color.color_titlebar : R.color.gray_999999));
        // The tap only reports the position and leaves the marked row unchanged.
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
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_malltag_tv);
        }
    }
}

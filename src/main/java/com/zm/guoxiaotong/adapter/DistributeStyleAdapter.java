/*
 * Keeps one index, selected, into the list of type codes. Binding checks only the row at that
 * index. A tap moves the index, redraws all rows so the old row unchecks, and posts the new code
 * on the default EventBus. getStyle reads the same index, so a caller can get the choice without
 * listening for events.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zm.guoxiaotong.EventBusEvent.DistributeEventSync;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GoodDetailBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The shipping types a goods allows, one radio row each ("1" self pickup at the goods' address,
 * "2" courier, "3" home delivery). The first is chosen at start; choosing another posts its type
 * as a DistributeEventSync, and getStyle gives the chosen one.
 */
public class DistributeStyleAdapter extends RecyclerView.Adapter<DistributeStyleAdapter.ViewHolder> {

    private Context context;
    private List<String> list;
    /**
     * Source of the pickup address shown in the type "1" label; it is read each time a row is
     * bound.
     */
    private GoodDetailBean.DataBean dataBean;
    /**
     * Starts at 0, so the first type counts as chosen before any tap, both for the checked row and
     * for getStyle.
     */
    private int selected = 0;

    public DistributeStyleAdapter(Context context, List<String> list, GoodDetailBean.DataBean dataBean) {
        this.context = context;
        this.list = list;
        this.dataBean = dataBean;
    }

    /** The chosen shipping type, or "" when the goods has none. */
    public String getStyle() {
        return (list == null || list.isEmpty()) ? "" : list.get(selected);
    }

    /**
     * Maps a type code to its label. For example "2" gives "物流快递" and an unknown "5" gives
     * "配送方式5". "1" includes the goods' self-pickup address.
     */
    private String styleName(String type) {
        if ("1".equals(type)) {
            return "到店自提（" + dataBean.getSelfAddress() + "）";
        } else if ("2".equals(type)) {
            return "物流快递";
        } else if ("3".equals(type)) {
            return "送货上门";
        }
        return "配送方式" + type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_distributestyle, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.radioButton.setText(styleName(list.get(position)));
        // Each row's checked state comes only from selected, so a recycled row never keeps a stale
        // check.
        holder.radioButton.setChecked(position == selected);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is updated before the redraw, so the redraw unchecks the old row and
                // checks the tapped one; the event then carries the tapped code, e.g. "3".
                selected = position;
                notifyDataSetChanged();
                EventBus.getDefault().post(new DistributeEventSync(list.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        ViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.item_distribute_rb);
        }
    }
}

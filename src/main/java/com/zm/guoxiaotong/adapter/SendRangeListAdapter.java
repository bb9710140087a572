/*
 * Lists classes as check boxes whose ticks are stored in each ContactsVosBean, so the beans keep
 * the selection across scrolling and rebinding. onBindViewHolder detaches the box's listener, sets
 * the class name and checked state from the bean, then attaches a listener bound to that bean.
 * getSelected and isAllSelected only read those stored flags.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ContactsVosBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The classes a post goes to, one check box each; the ticks are kept in the entries.
 */
public class SendRangeListAdapter extends RecyclerView.Adapter<SendRangeListAdapter.ViewHolder> {

    private Context context;
    private List<ContactsVosBean> list;

    public SendRangeListAdapter(Context context, List<ContactsVosBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<ContactsVosBean> getSelected() {
        // Returns a fresh list of the ticked beans in list order. It is empty when nothing is
        // ticked or the list is null.
        List<ContactsVosBean> selected = new ArrayList<>();
        if (list != null) {
            for (ContactsVosBean bean : list) {
                if (bean.isChecked()) {
                    selected.add(bean);
                }
            }
        }
        return selected;
    }

    /** True when every listed class is ticked (and there is at least one). */
    public boolean isAllSelected() {
        // Compares counts: with 4 classes and 4 ticked it is true, and with 3 ticked it is false.
        // An empty list gives false even though no class is unticked.
        return list != null && !list.isEmpty() && getSelected().size() == list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_check_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ContactsVosBean bean = list.get(position);
        // Detaching first matters because setChecked fires the listener. A recycled box still
        // holds the listener of its previous bean, which would otherwise receive this row's state.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(bean.getClassName());
        holder.checkBox.setChecked(bean.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setChecked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_check_cb);
        }
    }
}

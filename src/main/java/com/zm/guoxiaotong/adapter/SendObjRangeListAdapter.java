/*
 * Shows each role as a check box and stores every tick back in its TeacherRoleObj.DataBean, so the
 * beans themselves hold the selection. onBindViewHolder writes the bean's name and checked state
 * into a recycled box before attaching a listener for that bean, and getSelected later collects
 * the ticked beans. setNewData replaces the list, and the selection state goes with it.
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
import com.zm.guoxiaotong.bean.TeacherRoleObj;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles that may see a notice, one check box each; the ticks are kept in the entries.
 */
public class SendObjRangeListAdapter extends RecyclerView.Adapter<SendObjRangeListAdapter.ViewHolder> {

    private Context context;
    private List<TeacherRoleObj.DataBean> list;

    public SendObjRangeListAdapter(Context context, List<TeacherRoleObj.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setNewData(List<TeacherRoleObj.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<TeacherRoleObj.DataBean> getSelected() {
        // Builds a new list of the ticked beans in list order. With a null list or no ticks it
        // returns an empty list, never null.
        List<TeacherRoleObj.DataBean> selected = new ArrayList<>();
        if (list != null) {
            for (TeacherRoleObj.DataBean bean : list) {
                if (bean.isChecked()) {
                    selected.add(bean);
                }
            }
        }
        return selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_check_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TeacherRoleObj.DataBean bean = list.get(position);
        // The old listener is removed first because it belongs to whatever bean the recycled box
        // last showed. Without this step, setChecked below would write this row's state into that
        // other bean.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(bean.getRoleName());
        holder.checkBox.setChecked(bean.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tick is written straight into the bean, so it survives scrolling and is what
                // getSelected reads.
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

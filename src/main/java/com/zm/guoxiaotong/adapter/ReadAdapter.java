/*
 * Shows one row per class reading record: the class name, how many read out of the total, the
 * percentage, and two nested five-column grids. The grids split the record's read entries into
 * teachers (typeId 1) and everyone else. The list starts null and is supplied through setData,
 * which refreshes every row. The type given at construction only decides whether the teacher grid
 * is shown. The two labels are shown or hidden by whether each split list has entries. Each bind
 * builds fresh nested adapters.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ReadBean;
import com.zm.guoxiaotong.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取阅读bean信息
 */
public class ReadAdapter extends RecyclerView.Adapter<ReadAdapter.ViewHolder> {
    private Context context;
    /**
     * Null until setData is called; getItemCount treats null as no rows.
     */
    List<ReadBean.DataBean> list;
    /**
     * 0 hides the teacher grid; any other value shows it.
     */
    private int type;

    public ReadAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public ReadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_readclass, parent, false);
        ReadAdapter.ViewHolder holder = new ReadAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ReadAdapter.ViewHolder holder, final int position) {
        //设置班级名称
        ReadBean.DataBean readBean = list.get(position);
        String className = readBean.getClassName();
        MyLog.e("dev-ReadAdapter-onBindViewHolder:" + className);
        // Both null and empty names show the placeholder text.
        if (TextUtils.isEmpty(className)) {
            className = "未填写";
        }
        holder.tvName.setText(className);

        // Only the teacher grid's visibility set here lasts; both labels are set again further
        // down from the split counts.
        if (type == 0) {
            holder.recyclerView_t.setVisibility(View.GONE);
            holder.tvTeacher.setVisibility(View.GONE);
            holder.tvStudent.setVisibility(View.GONE);
        } else {
            holder.tvStudent.setVisibility(View.VISIBLE);
            holder.recyclerView_t.setVisibility(View.VISIBLE);
            holder.tvTeacher.setVisibility(View.VISIBLE);
        }
        // sum is the class total; num stays 0 when there are no read entries, so such a row shows
        // "0/sum".
        int sum = readBean.getReadSum();
        int num = 0;
        String result = "0.00";
        if (readBean.getReadVoList() != null && readBean.getReadVoList().size() > 0) {
            num = readBean.getReadVoList().size();
            // A total of 0 is caught here because double division would give Infinity or NaN
            // rather than throw.
            if (sum != 0) {
                // Worked example: 3 read out of 12 gives 3.0 / 12.0 * 100 = 25.0, formatted with
                // two decimals as "25.00".
                Double result1 = (Double.valueOf(num) / Double.valueOf(sum)) * 100;
                result = String.format("%.2f", result1);//返回的是String类型
            } else {
                result = "0.00";
            }
            // For 3 of 12 this shows "3/12   比例" and then "25.00%".
            holder.tvNum.setText(String.valueOf(num) + "/" + String.valueOf(sum) + "   比例");
            holder.tvSum.setText(result + "%");
        } else {
            holder.tvNum.setText(String.valueOf(num) + "/" + String.valueOf(sum) + "   比例");
        }
        // This runs for both branches, so a row without read entries still shows "0.00%".
        holder.tvSum.setText(result + "%");

        MyLog.e("dev-ReadAdapter-onBindViewHolder:" + readBean.toString());
        List<ReadBean.DataBean.ReadVoListBean> list_teacher = new ArrayList<ReadBean.DataBean.ReadVoListBean>();
        List<ReadBean.DataBean.ReadVoListBean> list_student = new ArrayList<ReadBean.DataBean.ReadVoListBean>();


        // The entries are read again from the list; typeId 1 counts as teacher and any other
        // value, including 0, as student.
        List<ReadBean.DataBean.ReadVoListBean> listBeen = list.get(position).getReadVoList();
        if (listBeen != null && listBeen.size() > 0) {
            for (int i = 0; i < listBeen.size(); i++) {
                int typeId = listBeen.get(i).getTypeId();
                if (typeId == 1) {
                    list_teacher.add(listBeen.get(i));
                } else {
                    list_student.add(listBeen.get(i));
                }
            }
        }

        if (list_teacher.size() == 0) {
            holder.tvTeacher.setVisibility(View.GONE);
        } else {
            holder.tvTeacher.setVisibility(View.VISIBLE);
        }
        if (list_student.size() == 0) {
            holder.tvStudent.setVisibility(View.GONE);
        } else {
            holder.tvStudent.setVisibility(View.VISIBLE);
        }

        // Both grids get a new layout manager and a new adapter on every bind, so a recycled
        // holder never keeps another row's entries.
        holder.recyclerView_t.setLayoutManager(new GridLayoutManager(context, 5));
        ReadClassAdapter adapter = new ReadClassAdapter(context, list_teacher);
        holder.recyclerView_t.setAdapter(adapter);


        holder.recyclerView_s.setLayoutManager(new GridLayoutManager(context, 5));
        ReadClassAdapter adapter_ = new ReadClassAdapter(context, list_student);
        holder.recyclerView_s.setAdapter(adapter_);

    }

    @Override
    public int getItemCount() {
        // An empty list and a list never set both give zero rows.
        return list == null ? 0 : list.size();
    }

    public void setData(List<ReadBean.DataBean> list) {
        // The argument must not be null, because its size is logged before it is stored.
        MyLog.e("dev-ReadAdapter-setData:" + list.size());
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The fields are filled by the view binder when ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_readclass_view_1)
        View view;
        @BindView(R.id.item_recyclerview_readclass_student)
        RecyclerView recyclerView_s;
        @BindView(R.id.item_readclass_tv1)
        TextView tvTeacher;
        @BindView(R.id.item_recyclerview_readclass_teacher)
        RecyclerView recyclerView_t;
        @BindView(R.id.item_readclass_tv2)
        TextView tvStudent;
        @BindView(R.id.item_readclass_tvclassname)
        TextView tvName;
        @BindView(R.id.item_readclass_tvright)
        TextView tvNum;
        @BindView(R.id.item_readclass_tvsum)
        TextView tvSum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

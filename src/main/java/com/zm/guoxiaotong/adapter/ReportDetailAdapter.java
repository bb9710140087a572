/*
 * Shows report detail entries, one row each. A row has an avatar loaded through GlideUtil, the tag
 * name, a line of time, notes and head count, and a signed score per person. It also has a signed
 * total for everyone counted and the student names. A checkbox shows or hides a bottom panel
 * holding the total. The checkbox is hidden when the entry has neither a group id nor a class id.
 * The list comes from the constructor and can be replaced with setDiscLists, which refreshes all
 * rows.
 */
package com.zm.guoxiaotong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ReportDetailBean;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.widget.CircleImageView;

import java.util.List;

public class ReportDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ReportDetailBean.DataBean.PageBean.ListBean> list;
    Activity context;
    /**
     * Holds only the row inflated most recently; each new holder overwrites it.
     */
    View view;

    public ReportDetailAdapter(Activity context, List<ReportDetailBean.DataBean.PageBean.ListBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, and holders are pooled per type, so a holder is
        // only rebound to the position it was created for.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_classreportdetail, parent, false);
        ViewHolder holder = new ViewHolder(view);


        return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ReportDetailBean.DataBean.PageBean.ListBean student = list.get(position);
        //头像
        GlideUtil.displayImage(context, student.getHeadImg(), R.drawable.pic_my_default, viewHolder.circleImageView);
        //姓名
        viewHolder.tvName.setText(student.getTagName());
        // For an entry with count 3 this reads as the add time, a space, the notes and "(3人)".
        viewHolder.tvTime.setText(student.getAddTime() + " " + student.getNotes() + "(" + student.getCountNum() + "人)");
        // The checkbox is only ever hidden here, never shown again; this relies on a holder
        // staying with its own position.
        if (student.getGroupId() == null && student.getClassId() == null) {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // A new listener replaces the previous one on each bind; until the box is first toggled,
        // the panel keeps the visibility from the layout.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    viewHolder.rlBottom.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rlBottom.setVisibility(View.GONE);
                }
            }
        });
        // Tag type 1 gets a plus sign and every other value a minus. Example: score 2 with count 3
        // shows "+2" and a total of "+6" (score times count).
        if (student.getTagType() == 1) {//表示加分
            viewHolder.tvScore.setText("+" + String.valueOf(student.getCommentScore()));
            viewHolder.tvTotalScore.setText("+" + String.valueOf(student.getCommentScore() * student.getCountNum()));
        } else {//表示减分
            viewHolder.tvScore.setText("-" + String.valueOf(student.getCommentScore()));
            viewHolder.tvTotalScore.setText("-" + String.valueOf(student.getCommentScore() * student.getCountNum()));
        }
        viewHolder.tvTotal.setText("共" + String.valueOf(student.getCountNum()) + "人");
        viewHolder.tvContent.setText(student.getStudentName());

    }

    private OnLongClickListener mOnLongClickListener;

    public void setmOnLongClickListener(OnLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id belongs to a slot, not to a particular entry.
        return position;
    }

    /**
     * The list passed in is stored as given and may be null, which getItemCount treats as no rows.
     */
    public void setDiscLists(List<ReportDetailBean.DataBean.PageBean.ListBean> discLists) {
        this.list = discLists;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; its fields are filled by
     * ButterKnife.bind through the view binder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_classreportdetail_ivavatar)
        CircleImageView circleImageView;
        @BindView(R.id.item_classreportdetail_tvname)
        TextView tvName;
        @BindView(R.id.item_classreportdetail_tvscore)
        TextView tvScore;
        @BindView(R.id.item_classreportdetail_tvtime)
        TextView tvTime;
        @BindView(R.id.item_classreportdetail_tvcontent)
        TextView tvContent;
        @BindView(R.id.item_classreportdetail_checkbox)
        CheckBox checkBox;
        @BindView(R.id.item_classreportdetail_tvtotal)
        TextView tvTotal;
        @BindView(R.id.item_classreportdetail_tvtotalscore)
        TextView tvTotalScore;
        @BindView(R.id.item_classreportdetail_rlbottom)
        RelativeLayout rlBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the row view, its position and two string values for a long press.
     */
    public interface OnLongClickListener {
        void onLongClick(View view, int position, String postId, String state);
    }
}

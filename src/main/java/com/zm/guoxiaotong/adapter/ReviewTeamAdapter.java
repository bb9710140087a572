/*
 * Shows review teams in a RecyclerView, each row with a name and its add and reduce scores, and
 * lets the user pick teams with checkboxes. onBindViewHolder fills a row and wires its listeners.
 * Checking or unchecking adds or removes that team's id and name in two parallel lists and posts
 * the whole selection on the default EventBus. nofityChangeState switches the checkbox mode and
 * setDiscLists swaps the data; both rebind every row. The last entry of the list is drawn as an
 * add button that opens AddTeamActivity instead of a team card.
 */
package com.zm.guoxiaotong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.guoxiaotong.EventBusEvent.StudentCommentDataSynEvent;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.DataBean;
import com.zm.guoxiaotong.bean.ReviewTeamBean;
import com.zm.guoxiaotong.ui.setting.review.AddTeamActivity;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ReviewTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Team rows in display order; its last entry is drawn as the add button, not as a team. A null
     * list gives zero rows.
     */
    private List<ReviewTeamBean.DataBean> list;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Holds only the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    View view;
    Activity context;
    /**
     * Chosen team ids and names are appended together on check, so their orders match; each row's
     * checkbox state is read back from the id list.
     */
    List<String> listTeamId=new ArrayList<>();
    List<String> listTeamName=new ArrayList<>();
    /**
     * Passed unchanged as the databean extra when the add button opens AddTeamActivity.
     */
    DataBean data;

    //为1时显示勾选框，其他值隐藏
    int type=0;
    public ReviewTeamAdapter(Activity context, List<ReviewTeamBean.DataBean> list, DataBean dataBean) {
        super();
        this.list = list;
        this.context = context;
        this.data=dataBean;
    }
    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder for the same position. onCreateViewHolder ignores viewType, so every type gets the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_manageclass, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyLog.e("yc=====ReviewTeamAdapter --> onBindViewHolder getItemCount: "+getItemCount());
        ViewHolder vh = (ViewHolder) holder;
        final ReviewTeamBean.DataBean dataBean=list.get(position);
        vh.tvName.setText(dataBean.getGroupName());
        vh.tvAdd.setText("+ "+String.valueOf(dataBean.getAddScore()));
        vh.tvReduce.setText("- "+String.valueOf(dataBean.getReduceScore()));

        if (type==1) {
            vh.checkBox.setVisibility(View.VISIBLE);
        } else {
            vh.checkBox.setVisibility(View.GONE);
        }

        // The checked state follows the chosen ids; the listener is replaced on every bind.
        vh.checkBox.setOnCheckedChangeListener(null);
        // Clearing the old listener first matters: a reused holder still carries the listener from
        // its earlier bind, and setChecked here would otherwise add or remove that earlier team in
        // the selection.
        vh.checkBox.setChecked(listTeamId.contains(dataBean.getId()));
        vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking teams with ids 5 and 7 gives ids [5, 7] and their names in the same
                // order; unchecking 5 removes the first equal id and the first equal name, leaving
                // [7].
                if (isChecked) {
                    listTeamId.add(dataBean.getId());
                    listTeamName.add(dataBean.getGroupName());
                } else {
                    listTeamId.remove(dataBean.getId());
                    listTeamName.remove(dataBean.getGroupName());
                }

                MyLog.e("yc=====ReviewAdapter --> onCheckedChanged: listTeamId"+listTeamId.toString());
                MyLog.e("yc=====ReviewAdapter --> onCheckedChanged: listTeamName"+listTeamName.toString());
                // Each change posts the full current lists plus the id count, not only the team
                // that changed.
                EventBus.getDefault().post(new StudentCommentDataSynEvent(
                        2, 0, 0,listTeamId.size(), false, null, null, listTeamId, listTeamName
                ));
            }
        });

        MyLog.e("wang-ReviewTeamAdapter-onBindViewHolder list.size():"+list.size());
        // With five entries only position 4 becomes the add button, and its team card is hidden.
        // An empty list binds no rows, so no add button appears.
        if(position==list.size()-1){
            vh.cardView.setVisibility(View.GONE);
            vh.circleImage_Add.setVisibility(View.VISIBLE);
        }else{
            vh.circleImage_Add.setVisibility(View.GONE);
            vh.cardView.setVisibility(View.VISIBLE);
        }
        // The click listener is set on every row, but the add button is only visible, and so
        // clickable, on the last one.
        vh.circleImage_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,AddTeamActivity.class);
                intent.putExtra("databean",data);
                intent.putExtra("tag","team");

                context.startActivity(intent);
            }
        });

        // Row click listeners are attached only if they were set before this bind, and the
        // position they report is the one captured at bind time.
        if (mOnItemClickListener != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemLongClickListener.onItemLongClick(v, position);
                    //true代表事件被处理，不再向下传播
                    return true;
                }
            });
        }
    }
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    /**
     * A value of 1 shows the checkboxes and any other value hides them and drops the choice. Every
     * row is rebound to apply the change.
     */
    public void nofityChangeState(int type){
        this.type=type;
        if (type != 1) {
            listTeamId.clear();
            listTeamName.clear();
        }
        notifyDataSetChanged();
    }
    public void setmOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }
    /*set响应的数据*/
    public void setDiscLists(List<ReviewTeamBean.DataBean> discLists) {
        // The new list is stored by reference. The current selection is kept, even though the rows
        // may now show other teams.
        this.list = discLists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    /**
     * Row views are bound by ButterKnife in the constructor; circleImage_Add is the add button
     * shown in place of cardView on the last row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_classmanage_ivavatar)
        CircleImageView circleImageView;
        @BindView(R.id.item_classmanage_tvname)
        TextView tvName;
        @BindView(R.id.item_classmanage_tvadd)
        TextView tvAdd;
        @BindView(R.id.item_classmanage_tvreduce)
        TextView tvReduce;
        @BindView(R.id.item_classmanage_cardview)
        CardView cardView;
        @BindView(R.id.item_classmanage_circleimage)
        CircleImageView circleImage_Add;
        @BindView(R.id.item_classmanage_checkbox)
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Callbacks receive the clicked row view and its bind-time position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}

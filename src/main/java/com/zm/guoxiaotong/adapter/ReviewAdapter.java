/*
 * Binds ReviewStudentBean.DataBean entries to card cells and runs a multi-select mode controlled
 * by the type field. The two lists of ids and names form the current selection and are shared with
 * the long-click listener. Checking a box updates the bean's selected flag and those lists, then
 * broadcasts the state over EventBus. Item taps either toggle the box (select mode) or go to
 * OnItemClickListener.
 */
package com.zm.guoxiaotong.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zm.guoxiaotong.EventBusEvent.StudentCommentDataSynEvent;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ReviewStudentBean;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The students of a class as a grid of cards (item_manageclass); the first entry of the server
 * list is the whole class ("全班"). A long press starts multi-select: nofityChangeState(1) shows the
 * check boxes, 2 hides them and drops the selection, 5 redraws from each entry's selected flag.
 * Every tick posts the selection as a StudentCommentDataSynEvent (tag 1): ticking the whole-class
 * entry selects everyone (containTag 1), unticking it clears everyone (containTag 2).
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {

    /**
     * Compared with each bean's student name to recognise the whole-class entry.
     */
    private static final String WHOLE_CLASS = "\u5168\u73ed";

    private Activity context;
    private List<ReviewStudentBean.DataBean> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * 0 hides the check boxes; 1 shows them and makes item taps toggle the box.
     */
    private int type = 0;
    /**
     * Parallel lists: the same index holds one student's id and name, and both are always added to
     * and removed from together.
     */
    private List<String> listStudentId = new ArrayList<>();
    private List<String> listStudentName = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, List<String> idList);
    }

    public ReviewAdapter(Activity context, List<ReviewStudentBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public void setDiscLists(List<ReviewStudentBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 2 clears the selection, unselects every bean and leaves select mode. 1 enters select mode. 5
     * empties the id and name lists but keeps each bean's flag and the mode. Any other value only
     * redraws.
     */
    public void nofityChangeState(int type) {
        if (type == 2) {
            listStudentId.clear();
            listStudentName.clear();
            if (list != null) {
                for (ReviewStudentBean.DataBean bean : list) {
                    bean.setSelected(false);
                }
            }
            this.type = 0;
        } else if (type == 1) {
            this.type = 1;
        } else if (type == 5) {
            listStudentId.clear();
            listStudentName.clear();
        }
        notifyDataSetChanged();
    }

    private boolean isWholeClass(ReviewStudentBean.DataBean bean) {
        return WHOLE_CLASS.equals(bean.getStudentName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manageclass, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ReviewStudentBean.DataBean bean = list.get(position);
        holder.tvName.setText(bean.getStudentName());
        // The layout also carries add and reduce controls; they are hidden on every bind so that
        // recycled cells match.
        holder.tvAdd.setVisibility(View.GONE);
        holder.tvReduce.setVisibility(View.GONE);
        holder.cardView.setVisibility(View.VISIBLE);
        holder.circleImageAdd.setVisibility(View.GONE);
        String url = PreferenceUtil.readString(context, "imgUrl", "") + bean.getHeadImg();
        GlideUtil.displayImage(context, url, R.drawable.pic_my_default, holder.circleImageView);

        // The old listener is removed first; otherwise setChecked on a recycled box would fire the
        // previous bean's handler.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(bean.isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setSelected(isChecked);
                int containTag = 0;
                // Ticking or unticking the whole-class entry empties the individual lists;
                // containTag becomes 1 on tick, 2 on untick, and stays 0 for individual students.
                if (isWholeClass(bean)) {
                    containTag = isChecked ? 1 : 2;
                    listStudentId.clear();
                    listStudentName.clear();
                } else if (isChecked) {
                    // The contains check prevents duplicate ids if the same box fires twice; for
                    // example, ticking "a" then "b" gives ids [a, b], and unticking "a" leaves
                    // [b].
                    if (!listStudentId.contains(bean.getId())) {
                        listStudentId.add(bean.getId());
                        listStudentName.add(bean.getStudentName());
                    }
                } else {
                    int index = listStudentId.indexOf(bean.getId());
                    if (index >= 0) {
                        listStudentId.remove(index);
                        listStudentName.remove(index);
                    }
                }
                // True when any whole-class entry in the list is currently selected, regardless of
                // which box changed.
                boolean containNull = false;
                for (ReviewStudentBean.DataBean item : list) {
                    if (isWholeClass(item) && item.isSelected()) {
                        containNull = true;
                    }
                }
                // The count passed is the size of the id list, so the whole-class entry is not
                // counted in it.
                EventBus.getDefault().post(new StudentCommentDataSynEvent(1, containTag, listStudentId.size(), 0,
                        containNull, listStudentId, listStudentName, null, null));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // toggle goes through onCheckedChanged, so a tap updates the selection exactly
                    // like a direct tick.
                    holder.checkBox.toggle();
                } else if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    // Passes the live id list, not a copy.
                    mOnItemLongClickListener.onItemLongClick(v, position, listStudentId);
                }
                // Returns true even without a listener, so a long press never falls through to the
                // click handler.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView, circleImageAdd;
        TextView tvName, tvAdd, tvReduce;
        CardView cardView;
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.item_classmanage_ivavatar);
            circleImageAdd = (CircleImageView) itemView.findViewById(R.id.item_classmanage_circleimage);
            tvName = (TextView) itemView.findViewById(R.id.item_classmanage_tvname);
            tvAdd = (TextView) itemView.findViewById(R.id.item_classmanage_tvadd);
            tvReduce = (TextView) itemView.findViewById(R.id.item_classmanage_tvreduce);
            cardView = (CardView) itemView.findViewById(R.id.item_classmanage_cardview);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_classmanage_checkbox);
        }
    }
}

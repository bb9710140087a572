/*
 * Lets a user tick students of a class in a RecyclerView and broadcasts the selection over
 * EventBus. Ticks live in selectedIds and selectedHeadImgs, two parallel lists kept index-aligned.
 * Each bind rebuilds the box from them and from addedIds, and each change posts copies of both.
 * The tag picks the mode, and only "student" locks the students already in the team.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.EventBusEvent.StudentDataSynEvent;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The students of a class with a check box each, for building a team ("team") or adding students
 * to one ("student"). In "student" mode the students already in the team (their studentIds are
 * passed in) show ticked and cannot be changed. Every change posts the ticked studentIds and head
 * images as a StudentDataSynEvent.
 */
public class CreateTeamStudentListAdapter extends RecyclerView.Adapter<CreateTeamStudentListAdapter.ViewHolder> {

    private Context context;
    private List<MembersBean> list;
    private List<String> addedIds;
    private String tag;
    /** studentIds of all listed members, in the order of the full list. */
    private List<String> allIds;
    private List<String> selectedIds = new ArrayList<>();
    private List<String> selectedHeadImgs = new ArrayList<>();

    public CreateTeamStudentListAdapter(Context context, List<MembersBean> list, ArrayList<String> addedIds, String tag) {
        this.context = context;
        this.list = list;
        // A null list is replaced by an empty one, so contains() in onBindViewHolder needs no null
        // check.
        this.addedIds = addedIds == null ? new ArrayList<String>() : addedIds;
        this.tag = tag;
    }

    public void setDiscLists(List<MembersBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setDiscLists_(List<String> allIds) {
        this.allIds = allIds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MembersBean bean = list.get(position);
        // Ids are compared as text, since addedIds and the event carry strings.
        final String studentId = String.valueOf(bean.getStudentId());
        holder.tvHead.setVisibility(View.GONE);
        holder.tvName.setText(bean.getRealname());
        String url = PreferenceUtil.readString(context, "imgUrl", "") + bean.getHeadImg();
        GlideUtil.displayImage(context, url, R.drawable.nim_avatar_default, holder.ivAvatar);
        holder.checkBox.setVisibility(View.VISIBLE);
        // Removed before setEnabled and setChecked, so restoring a recycled row's state does not
        // post an event for its previous student.
        holder.checkBox.setOnCheckedChangeListener(null);
        // In "team" mode addedIds is ignored. With tag "student" and addedIds ["7"], student 7
        // shows ticked and disabled and is never put in selectedIds, so it is not in the posted
        // lists.
        boolean added = "student".equals(tag) && addedIds.contains(studentId);
        holder.checkBox.setEnabled(!added);
        holder.checkBox.setChecked(added || selectedIds.contains(studentId));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One index drives both removals, which keeps each head image at the same position
                // as its id.
                int index = selectedIds.indexOf(studentId);
                // The checks on index make a repeated event for the same state change nothing.
                if (isChecked && index < 0) {
                    selectedIds.add(studentId);
                    selectedHeadImgs.add(bean.getHeadImg());
                } else if (!isChecked && index >= 0) {
                    selectedIds.remove(index);
                    selectedHeadImgs.remove(index);
                }
                // Copies are posted, so later ticks on this screen do not change lists a
                // subscriber already holds.
                EventBus.getDefault().post(new StudentDataSynEvent(new ArrayList<>(selectedIds), new ArrayList<>(selectedHeadImgs)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHead, tvName;
        ImageView ivAvatar;
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            tvHead = (TextView) itemView.findViewById(R.id.item_contacts_tvhead);
            tvName = (TextView) itemView.findViewById(R.id.item_contacts_tvname);
            ivAvatar = (ImageView) itemView.findViewById(R.id.item_contacts_ivavatar);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_contacts_checkbox);
        }
    }
}

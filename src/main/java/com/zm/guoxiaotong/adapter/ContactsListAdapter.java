/*
 * Lists one class's teams and members in a RecyclerView, with section headings and an optional
 * multi-pick mode. The list mixes Team and MembersBean objects, and the teams and teachers counts
 * passed in mark where each section begins, so they must agree with the list's order. In pick mode
 * the ticked members live in checked: onBindViewHolder restores ticks from it and reports each
 * change to the OnCheckListener, and setPickModel(false) empties it. getLetterMap gives an index
 * view the first row of each pinyin letter.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.demo.session.SessionHelper;
import com.netease.nimlib.sdk.team.model.Team;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.utils.GlideUtil;
import com.zm.guoxiaotong.utils.PreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts of one class in three sections: the class's teams first (rows 0 to teams-1), then
 * the teachers, then the other members. A section's first row carries its heading. A team row
 * opens the team chat. In pick mode the member rows get a check box and report each change.
 */
public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.ViewHolder> {

    private Context context;
    private List<Serializable> list;
    private int teams;
    private int teachers;
    private boolean pickModel;
    private OnCheckListener checkListener;
    /** Members ticked in the current pick session, kept so that rebinding shows them ticked. */
    private List<MembersBean> checked = new ArrayList<>();

    public interface OnCheckListener {
        void onCheck(boolean isCheck, MembersBean membersBean);
    }

    public ContactsListAdapter(Context context, List<Serializable> list, int teams, int teachers) {
        this.context = context;
        this.list = list;
        this.teams = teams;
        this.teachers = teachers;
    }

    /**
     * First row of each index letter: the lower-case first letter of a member's pinyin mapped to
     * its position. Team rows have no pinyin and are left out.
     */
    public Map<String, Integer> getLetterMap() {
        // Rows are visited in order and a letter is added only once, so each letter keeps its
        // smallest row. Pinyin "li", "liu", "wang" at rows 3, 4, 5 give l→3 and w→5.
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof MembersBean) {
                String pinyin = ((MembersBean) list.get(i)).getPinyin();
                if (!TextUtils.isEmpty(pinyin)) {
                    String letter = pinyin.substring(0, 1).toLowerCase();
                    if (!map.containsKey(letter)) {
                        map.put(letter, i);
                    }
                }
            }
        }
        return map;
    }

    public void setPickModel(boolean pickModel) {
        this.pickModel = pickModel;
        // Leaving pick mode forgets the ticks, so the next session starts empty; the redraw then
        // hides every check box.
        if (!pickModel) {
            checked.clear();
        }
        notifyDataSetChanged();
    }

    public void setCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = list.get(position);
        String head = null;
        // Headings go by position: with 2 teams and 3 teachers they land on rows 0, 2 and 5. With
        // no teachers, teams equals teams + teachers, so that row gets "家长"; with no teams either,
        // row 0 gets it.
        if (position == 0 && teams > 0) {
            head = "群组";
        } else if (position == teams && teachers > 0) {
            head = "老师";
        } else if (position == teams + teachers) {
            head = "家长";
        }
        holder.tvHead.setVisibility(head == null ? View.GONE : View.VISIBLE);
        holder.tvHead.setText(head);
        // Cleared before any setChecked, so a recycled row's old listener cannot fire for its
        // previous member.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Anything that is not a Team is cast to MembersBean, so any other type in the list would
        // fail the cast.
        if (item instanceof Team) {
            final Team team = (Team) item;
            holder.tvName.setText(team.getName());
            holder.ivAvatar.setImageResource(R.drawable.default_group_icon);
            holder.checkBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionHelper.startTeamSession(context, team.getId());
                }
            });
        } else {
            final MembersBean member = (MembersBean) item;
            holder.tvName.setText(member.getRealname());
            // The image address is the stored "imgUrl" prefix followed by the member's headImg;
            // with no stored prefix, it is headImg alone.
            String url = PreferenceUtil.readString(context, "imgUrl", "") + member.getHeadImg();
            GlideUtil.displayImage(context, url, R.drawable.nim_avatar_default, holder.ivAvatar);
            // Without this, a recycled team row would keep opening its team chat.
            holder.itemView.setOnClickListener(null);
            if (pickModel) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The tick comes from checked, not from the box, since the box's state belongs to
                // whichever member last used this row.
                holder.checkBox.setChecked(checked.contains(member));
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Adding only when absent keeps one entry per member, even if the event
                        // repeats.
                        if (isChecked) {
                            if (!checked.contains(member)) {
                                checked.add(member);
                            }
                        } else {
                            checked.remove(member);
                        }
                        if (checkListener != null) {
                            checkListener.onCheck(isChecked, member);
                        }
                    }
                });
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }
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

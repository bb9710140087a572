/*
 * Lists group chats found by a search, lets each row be checked, and opens a group chat when a row
 * is tapped. Each bind also writes that group into the local GroupDataBaseService store, adding it
 * when find returns null and updating it otherwise, so the store follows whatever the list last
 * showed. Check box changes are written back into the GroupChatBean at that position through
 * setSelected, so selection lives in the data list and survives row recycling.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.database.GroupDataBaseService;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

public class SearchGroupAdapter extends BaseAdapter {
    Context context;
    List<GroupChatBean> contacts;
    LayoutInflater inflater;
    /**
     * Created once from the constructor's context and used on every getView call for both the
     * lookup and the write.
     */
    private GroupDataBaseService db;

    public SearchGroupAdapter(List<GroupChatBean> contacts, Context context) {
        this.contacts = contacts;
        this.context = context;
        inflater = LayoutInflater.from(context);
        db = new GroupDataBaseService(context);
    }

    public void refresh(List<GroupChatBean> contacts) {
        this.contacts = contacts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // contacts must not be null here or in refresh, as size() is called without a check.
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_user, null);

            viewHolder = new ViewHolder();
            viewHolder.figureIcon = (ImageView) convertView.findViewById(R.id.figureIcon);
            viewHolder.figureName = (TextView) convertView.findViewById(R.id.figureName);
            viewHolder.addMember = (CheckBox) convertView.findViewById(R.id.addMember);
            viewHolder.contactsList_item = (RelativeLayout) convertView.findViewById(R.id.search_contactsList_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GroupChatBean userBean = this.contacts.get(position);
        // The check box is made visible on every bind, whatever the layout gives it by default.
        viewHolder.addMember.setVisibility(View.VISIBLE);
        // 先移除复用条目的旧监听，避免改动其他条目的选中状态
        viewHolder.addMember.setOnCheckedChangeListener(null);
        // The old listener was detached first because setChecked fires it: a row recycled from
        // position 3 and rebound to position 7 would otherwise mark item 3 with item 7's state.
        if (userBean.isSelected()) {
            viewHolder.addMember.setChecked(true);
        } else {
            viewHolder.addMember.setChecked(false);
        }
        // The listener captures position and writes through contacts.get(position), so it changes
        // the item at that index in whichever list is current when the box is toggled.
        viewHolder.addMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    contacts.get(position).setSelected(true);
                } else {
                    contacts.get(position).setSelected(false);
                }
            }
        });

        // This lookup and write run on every bind, including each time a row scrolls back into
        // view; ids are stored as strings by concatenation with an empty string, and add takes a
        // last argument 0 that update does not.
        if (db.find(userBean.getHuanxinId()) == null) {
            db.add(userBean.getHuanxinId(), "" + userBean.getGroupId(), "" + userBean.getCreateId(), userBean.getGroupName(), userBean.getPicPath(), userBean.getDesc(), 0);
        } else {
            db.update(userBean.getHuanxinId(), "" + userBean.getGroupId(), "" + userBean.getCreateId(), userBean.getGroupName(), userBean.getPicPath(), userBean.getDesc());
        }

        ImageLoaderUtil.getInstance();
        ImageLoaderUtil.loadGroupImg(userBean.getPicPath(), viewHolder.figureIcon, 150);
        viewHolder.figureName.setText(userBean.getGroupName());

        viewHolder.contactsList_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId carries the group's huanxin id as a string, while localGroupId passes
                // getGroupId without conversion.
                Intent intent = new Intent(context,ChatActivity.class);
                intent.putExtra("chatType", 2); //群聊
                intent.putExtra("userId", "" + userBean.getHuanxinId());
                intent.putExtra("localGroupId",userBean.getGroupId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView figureIcon;  // 群聊图标
        private TextView figureName;       //群聊名字
        private CheckBox addMember;
        private RelativeLayout contactsList_item;
    }
}

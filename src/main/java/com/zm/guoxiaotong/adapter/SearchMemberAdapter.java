/*
 * Lists members found by a search with a check box, avatar, name and duty text, and opens a
 * one-to-one chat on tap unless the member is the current user. Binding a row also mirrors the
 * member into the local UserDataBaseService store keyed by login name: a find miss adds role id,
 * login name, name and picture, while a hit updates only name and picture. Check box state is kept
 * in each UserBean through setSelected, so it survives row recycling.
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
import android.widget.Toast;

import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.database.UserDataBaseService;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

public class SearchMemberAdapter extends BaseAdapter {
    Context context;
    List<UserBean> contacts;
    LayoutInflater inflater;
    /**
     * Created once from the constructor's context and queried or written on every bind.
     */
    private UserDataBaseService db;

    public SearchMemberAdapter(List<UserBean> contacts, Context context) {
        this.contacts = contacts;
        this.context = context;
        inflater = LayoutInflater.from(context);
        db = new UserDataBaseService(context);
    }

    public void refresh(List<UserBean> contacts) {
        this.contacts = contacts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // contacts must not be null here or in refresh, since size() is called unchecked.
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
            viewHolder.role = (TextView) convertView.findViewById(R.id.role);
            viewHolder.addMember = (CheckBox) convertView.findViewById(R.id.addMember);
            viewHolder.search_contactsList_item = (RelativeLayout) convertView.findViewById(R.id.search_contactsList_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UserBean userBean = this.contacts.get(position);
        // 先移除复用条目的旧监听，避免改动其他条目的选中状态
        viewHolder.addMember.setOnCheckedChangeListener(null);
        // The old listener was removed just before, because setChecked fires it: a view moving
        // from position 2 to position 9 would otherwise copy item 9's state onto item 2.
        if (userBean.isSelected()) {
            viewHolder.addMember.setChecked(true);
        } else {
            viewHolder.addMember.setChecked(false);
        }
        // Writes through contacts.get(position), so the toggle lands on the item at this index in
        // the list current at click time.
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

        // Runs on every bind; the role id is stored only when the member is first added, so update
        // never rewrites it.
        if (db.find(userBean.getLoginName()) == null) {
            db.add(userBean.getUserRoleId(), userBean.getLoginName(), userBean.getUserName(), userBean.getPicPath());
        } else {
            db.update(userBean.getLoginName(), userBean.getUserName(), userBean.getPicPath());
        }

        ImageLoaderUtil.getInstance();
        ImageLoaderUtil.loadRoundImg(userBean.getPicPath(), viewHolder.figureIcon, 150);
        viewHolder.figureName.setText(userBean.getUserName());
        // String.valueOf turns duty into text whatever its type, so setText never receives a bare
        // int that it would treat as a resource id.
        viewHolder.role.setText(new StringBuilder(String.valueOf(userBean.getDuty())).toString());

        viewHolder.search_contactsList_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares user ids with the cached current user id, but the chat itself
                // is addressed by login name.
                if (userBean.getUserId().equals(Constants.Cache.USER_ID)){
                    Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(context, ChatActivity.class);  // 和指定成员进行聊天
                    // Only userId is passed here, with no chatType extra, unlike the group search
                    // adapter.
                    intent.putExtra("userId", userBean.getLoginName());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private ImageView figureIcon;  // 成员头像
        private TextView figureName;       //成员名字
        private TextView role; //角色
        private CheckBox addMember;
        private RelativeLayout search_contactsList_item;
    }
}

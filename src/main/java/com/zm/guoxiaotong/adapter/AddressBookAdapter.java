/*
 * Drives an expandable list with one group per role and one child per user in that role. Each time
 * a child row is bound, the user's details are written to the local UserDataBaseService, keyed by
 * login name. The entry is added when that login name is not found and updated otherwise. Group
 * and child views are recycled through Role and Figure holders stored as tags. Tapping the avatar
 * opens UserInfoActivity with the bean. Tapping the phone icon shows a ChooseDialog, and its right
 * button starts a call to the user's number.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.UserInfoActivity;
import com.zm.guoxiaotong.bean.RoleBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.database.UserDataBaseService;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.widget.ChooseDialog;

import java.util.List;

public class AddressBookAdapter extends BaseExpandableListAdapter {


    List<RoleBean> roleBeans;
    Context context;
    LayoutInflater inflater;
    private UserDataBaseService db;

    public AddressBookAdapter(List<RoleBean> roleBeans, Context context) {
        this.roleBeans = roleBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
        db = new UserDataBaseService(context);
    }

    /**
     * Swaps in the new role list and redraws; the database is only touched as rows are bound
     * again.
     */
    public void refresh(List<RoleBean> roleBeans) {
        this.roleBeans = roleBeans;
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Role roleHub = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.role_expandable_group, null);
            roleHub = new Role(convertView);
            convertView.setTag(roleHub);
        } else {
            roleHub = (Role) convertView.getTag();
        }
        RoleBean roleBean = roleBeans.get(groupPosition);
        roleHub.text1.setText(roleBean.getRoleName());
        // A collapsed group shows pub_pp and an expanded one shows pub_n. Both cases are set
        // because group views are recycled.
        if (!isExpanded) {
            roleHub.arrows.setImageResource(R.drawable.pub_pp);
        } else {
            roleHub.arrows.setImageResource(R.drawable.pub_n);
        }
        return convertView;

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public int getGroupCount() {
        // A null role list counts as zero groups. The other group and child methods read roleBeans
        // directly.
        return roleBeans == null ? 0 : roleBeans.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return roleBeans.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A role with a null user list counts as having no children, so getChildView is never
        // asked for its rows.
        return roleBeans.get(groupPosition).getUserBean() == null ? 0 : roleBeans.get(groupPosition).getUserBean().size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Figure figure = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_user, null);
            figure = new Figure(convertView);
            convertView.setTag(figure);
        } else {
            figure = (Figure) convertView.getTag();
        }
        final UserBean userBean = (UserBean) roleBeans.get(groupPosition).getUserBean().get(childPosition);
        // This runs on every bind, including rebinds while scrolling, so each row that appears
        // hits the database. Only add stores userRoleId, and update leaves it as it was.
        if (db.find(userBean.getLoginName()) == null) {
            db.add(userBean.getUserRoleId(), userBean.getLoginName(), userBean.getUserName(), userBean.getPicPath());
        } else {
            db.update(userBean.getLoginName(), userBean.getUserName(), userBean.getPicPath());
        }

        // A null, empty or whitespace-only path falls back to default_user_icon instead of loading
        // an image.
        if (userBean.getPicPath() != null && userBean.getPicPath().trim().length() > 0) {
            ImageLoaderUtil.getInstance();
            ImageLoaderUtil.loadRoundImg(userBean.getPicPath(), figure.figureIcon, 150);
        } else {
            figure.figureIcon.setImageResource(R.drawable.default_user_icon);
        }

        figure.figureName.setText(userBean.getUserName());
        // The role text is shown only when desc is non-empty. Both branches set visibility because
        // a recycled row may hold another user's state.
        if (TextUtils.isEmpty(userBean.getDesc())) {
            figure.role.setVisibility(View.GONE);
        } else {
            figure.role.setVisibility(View.VISIBLE);
            figure.role.setText(userBean.getDesc());
        }

        figure.figureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("userBean", userBean);
                context.startActivity(intent);
            }
        });
        figure.make_phone.setVisibility(View.VISIBLE);
        figure.make_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button's callback is empty, so only the right button acts.
                ChooseDialog chooseDialog = new ChooseDialog(userBean.getPhone(), "取消", "呼叫", context, new ChooseDialog.ButtonListener() {


                    @Override
                    public void left() {

                    }

                    @Override
                    public void right() {
                        // ACTION_CALL dials at once rather than opening the dialer, and Android
                        // requires the CALL_PHONE permission for it.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + userBean.getPhone()));
                        context.startActivity(intent);
                    }
                });
                // The title bar is removed before show, because window features cannot be
                // requested after the dialog's content has been added.
                chooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                chooseDialog.show();
            }
        });
        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return roleBeans.get(groupPosition).getUserBean().get(childPosition);
    }

    /**
     * Holds the group row's label and expand arrow, found once when the row is inflated.
     */
    static class Role {
        private TextView text1;
        private ImageView arrows;

        public Role(View view) {
            text1 = (TextView) view.findViewById(R.id.text1);

            arrows = (ImageView) view.findViewById(R.id.arrows);

        }
    }

    /**
     * Holds the child row's avatar, name, role text and phone icon, found once when the row is
     * inflated.
     */
    static class Figure {
        private ImageView figureIcon;
        private TextView figureName;
        private TextView role;
        private ImageView make_phone;

        public Figure(View view) {
            figureIcon = (ImageView) view.findViewById(R.id.figureIcon);
            figureName = (TextView) view.findViewById(R.id.figureName);
            role = (TextView) view.findViewById(R.id.role);
            make_phone = (ImageView) view.findViewById(R.id.make_phone);
        }
    }

}

/*
 * Shows roles as expandable groups with their users as children, and each row has a checkbox tied
 * to the bean's selected flag. Selection state lives in the RoleBean and UserBean objects of
 * roleBeans, which are shared with the host activity. Every checkbox change writes to the beans
 * and then recomputes the activity's user-id data or role category through RoleInfoBeanUtils.
 * Which activity fields get updated depends on whether the context is a SendRangeActivity or a
 * ContactsFragAct. Binding a child also writes that user into the local user database.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.SendRangeActivity;
import com.zm.guoxiaotong.bean.RoleBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.database.UserDataBaseService;
import com.zm.guoxiaotong.fragmentAct.ContactsFragAct;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.RoleInfoBeanUtils;

import java.util.List;

// 联系人列表中角色放到组里面显示
public class GroupAddressBookAdapter extends BaseExpandableListAdapter {

	LayoutInflater inflater;
	Context context;
	List<RoleBean> roleBeans;

	/**
	 * Local user store; each bound child is inserted or updated here by login name.
	 */
	private UserDataBaseService db;

	public GroupAddressBookAdapter(List<RoleBean> roleBeans, Context context) {
		super();
		this.roleBeans = roleBeans;
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		db = new UserDataBaseService(context);
	}

	/**
	 * Swaps in a new role list and redraws; checkbox states are read back from the new beans'
	 * selected flags.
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
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {

		Role role = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.role_expandable_group, null);
			role = new Role(convertView);
			convertView.setTag(role);
		} else {
			role = (Role) convertView.getTag();
		}

		RoleBean bean = roleBeans.get(groupPosition);
		role.text1.setText(bean.getRoleName());

		// The arrow shows pub_n when expanded and is replaced by pub_pp when collapsed.
		role.arrows.setImageResource(R.drawable.pub_n);
		if (isExpanded == false) {
			role.arrows.setImageResource(R.drawable.pub_pp);
		}

		role.selectAll.setVisibility(View.VISIBLE);
		// Detach the old listener first: on a recycled header, setChecked would otherwise fire the
		// previous binding's listener and rewrite another group's users.
		role.selectAll.setOnCheckedChangeListener(null);
		role.selectAll.setChecked(roleBeans.get(groupPosition).isSelected());
		role.selectAll
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking or unchecking the header applies to every user in the group
						// except the one whose id equals Constants.Cache.USER_ID, which keeps its
						// flag; e.g. a group of 3 users that includes that id ends with 2 flags
						// changed.
						roleBeans.get(groupPosition).setSelected(isChecked);
						if (isChecked) {
							for (int i = 0; i < roleBeans.get(groupPosition)
									.getUserBean().size(); i++) {
								if (!((UserBean) roleBeans.get(groupPosition).getUserBean()
										.get(i)).getUserId()
										.equals(Constants.Cache.USER_ID)) {
									((UserBean) roleBeans.get(groupPosition).getUserBean()
											.get(i)).setSelected(true);
								}
							}
						} else {
							for (int i = 0; i < roleBeans.get(groupPosition)
									.getUserBean().size(); i++) {
								if (!((UserBean) roleBeans.get(groupPosition).getUserBean()
										.get(i)).getUserId()
										.equals(Constants.Cache.USER_ID)) {
									((UserBean) roleBeans.get(groupPosition).getUserBean()
											.get(i)).setSelected(false);
								}
							}
						}

						// Publish the new selection to the host: SendRangeActivity gets both the
						// user-id data and the role category, while ContactsFragAct's objectFrg
						// gets only the role category here.
						if (context instanceof SendRangeActivity) {
							((SendRangeActivity) context).sendScopeUserIds = RoleInfoBeanUtils
									.formattingUserIdsData(roleBeans);
							((SendRangeActivity) context).selectedRoleCategory = RoleInfoBeanUtils
									.formattingselectedRoleCategory(roleBeans);
						} else if (context instanceof ContactsFragAct) {
							// 点击角色，群聊选中角色id
							ContactsFragAct activity = (ContactsFragAct) context;
							activity.objectFrg.selectedRoleCategory = RoleInfoBeanUtils
									.formattingselectedRoleCategory(roleBeans);
						}
						// Redraw so the child checkboxes pick up the flags just written.
						notifyDataSetChanged();
					}
				});
		// This is the same value set before the listener was attached, so the checkbox state
		// doesn't change and the new listener isn't triggered.
		if (roleBeans.get(groupPosition).isSelected()) {
			role.selectAll.setChecked(true);
		} else {
			role.selectAll.setChecked(false);
		}
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return roleBeans.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return roleBeans.get(groupPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return roleBeans.get(groupPosition).getUserBean().size();
	}

	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final Figure figure;
		// A new row is inflated on every call and convertView is ignored, so each row's listeners
		// belong only to that row.
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_item_user, null);
		figure = new Figure(view);
		final UserBean bean = (UserBean) roleBeans.get(groupPosition).getUserBean()
				.get(childPosition);
		// The user matching Constants.Cache.USER_ID gets no checkbox, mirroring the header loop
		// that never changes that user's flag.
		if (bean.getUserId().equals(Constants.Cache.USER_ID)) {
			figure.addMember.setVisibility(View.GONE);
		} else {
			figure.addMember.setVisibility(View.VISIBLE);
		}

		// Every bind caches the user by login name: add when find returns null, otherwise update
		// the name and picture.
		if (db.find(bean.getLoginName()) == null) {
			db.add(bean.getUserRoleId(), bean.getLoginName(),
					bean.getUserName(), bean.getPicPath());
		} else {
			db.update(bean.getLoginName(), bean.getUserName(), bean.getPicPath());
		}

		ImageLoaderUtil.getInstance();
		ImageLoaderUtil.loadRoundImg(bean.getPicPath(), figure.figureIcon, 150);
		figure.figureName.setText(bean.getUserName());
		if (TextUtils.isEmpty(bean.getDesc())) {
			figure.role.setVisibility(View.GONE);
		} else {
			figure.role.setVisibility(View.VISIBLE);
			figure.role.setText(bean.getDesc());
		}

		// 点每一条也可选中
		figure.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the row flips the checkbox, so row taps and checkbox taps both go
				// through the checkbox listener below.
				if (figure.addMember.isChecked()) {
					figure.addMember.setChecked(false);
				} else {
					figure.addMember.setChecked(true);
				}

			}
		});
		figure.addMember
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only this user's flag changes; the group's own selected flag is left as
						// it is.
						if (isChecked) {
							((UserBean) roleBeans.get(groupPosition).getUserBean()
									.get(childPosition)).setSelected(true);
						} else {
							((UserBean) roleBeans.get(groupPosition).getUserBean()
									.get(childPosition)).setSelected(false);
						}
						// Recompute the user-id data for the host; unlike the header, no role
						// category is updated here.
						if (context instanceof SendRangeActivity) {
							((SendRangeActivity) context).sendScopeUserIds = RoleInfoBeanUtils
									.formattingUserIdsData(roleBeans);
						} else if (context instanceof ContactsFragAct) {
							// 点击成员，群聊选中用户id
							ContactsFragAct activity = (ContactsFragAct) context;
							activity.objectFrg.sendScopeUserIds = RoleInfoBeanUtils
									.formattingUserIdsData(roleBeans);
						}

					}
				});
		// This runs after the listener is attached: if the bean's flag differs from the freshly
		// inflated checkbox state, the listener fires, rewrites the same flag and republishes the
		// id data.
		if (((UserBean) roleBeans.get(groupPosition).getUserBean().get(childPosition))
				.isSelected()) {
			figure.addMember.setChecked(true);
		} else {
			figure.addMember.setChecked(false);
		}

		return view;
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
	 * Holds the child row's views; a new one is built for each child view.
	 */
	static class Figure {
		private ImageView figureIcon;
		private CheckBox addMember;
		private TextView figureName;
		private TextView role;
		private View item;

		public Figure(View layout) {
			this.figureIcon = (ImageView) layout.findViewById(R.id.figureIcon);
			this.figureName = (TextView) layout.findViewById(R.id.figureName);
			this.role = (TextView) layout.findViewById(R.id.role);
			this.addMember = (CheckBox) layout.findViewById(R.id.addMember);
			this.item = layout.findViewById(R.id.search_contactsList_item);
		}
	}

	/**
	 * Holder for a group header, stored as the view tag so recycled headers skip the view lookups.
	 */
	static class Role {
		private TextView text1;
		private ImageView arrows;
		private CheckBox selectAll;

		public Role(View layout) {
			this.text1 = (TextView) layout.findViewById(R.id.text1);
			this.arrows = (ImageView) layout.findViewById(R.id.arrows);
			this.selectAll = (CheckBox) layout.findViewById(R.id.selectAll);
		}

	}

}

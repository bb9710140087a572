/*
 * Serves one set of role rows to two kinds of list view: the ListAdapter methods drive a plain
 * list through getView, and the RecyclerView.Adapter methods drive a recycler through view
 * holders. Which list is shown depends on the constructor used, because getCount, getItem and
 * getName test roleInfoBeans first and fall back to teacherRoles. Both paths draw a row through
 * bind, which reads selectId as a row index to colour it. ListAdapter's getItemId, hasStableIds
 * and getItemViewType are met by the methods RecyclerView.Adapter already provides.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.TeacherRole;
import com.zm.guoxiaotong.utils.RoleUtil;

import java.util.List;

/**
 * The row of roles to pick from, the chosen one in red. Both versions of the app use it:
 * ShareSortAct shows RoleInfoBeans in a HorizontalListView (as a ListAdapter, the selection set by
 * setSelectId), and SendNotifyActivity shows TeacherRoles in a RecyclerView (a tap selects the role
 * and is passed to the ItemClickListener).
 */
public class RoleListAdapter extends RecyclerView.Adapter<RoleListAdapter.ViewHolder> implements ListAdapter {

	public interface ItemClickListener {
		void itemClick(TeacherRole teacherRole);
	}

	private Context context;
	private List<RoleInfoBean> roleInfoBeans;
	private List<TeacherRole> teacherRoles;
	/**
	 * Index of the highlighted row, not a role id. With the TeacherRole constructor it starts at
	 * 0, so the first role is red until a tap.
	 */
	private int selectId;
	private ItemClickListener itemClickListener;
	/**
	 * Holds the list view's observers apart from RecyclerView's own observer registry, since the
	 * two adapter types keep separate lists of observers.
	 */
	private final DataSetObservable dataSetObservable = new DataSetObservable();

	public RoleListAdapter(Context context, List<RoleInfoBean> roleInfoBeans, int selectId) {
		this.context = context;
		this.roleInfoBeans = roleInfoBeans;
		this.selectId = selectId;
	}

	public RoleListAdapter(Context context, List<TeacherRole> teacherRoles) {
		this.context = context;
		this.teacherRoles = teacherRoles;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public TeacherRole getSelectedRole() {
		// Valid only in TeacherRole mode. It reads teacherRoles at the selected index, which the
		// click handler in onBindViewHolder updates.
		return teacherRoles.get(selectId);
	}

	private String getName(int position) {
		if (roleInfoBeans != null) {
			return roleInfoBeans.get(position).getRoleName();
		}
		// TeacherRole rows carry no stored name. The role id is copied into a fresh MembersBean,
		// and RoleUtil.getRoleName derives the text from that bean.
		MembersBean membersBean = new MembersBean();
		membersBean.setRoleId(teacherRoles.get(position).getRoleId());
		return RoleUtil.getRoleName(membersBean);
	}

	private void bind(TextView tv_role_name, int position) {
		tv_role_name.setText(getName(position));
		// Example: with selectId 2, row 2 turns red and rows 0, 1 and 3 are drawn in the grey
		// rgb(83, 83, 83). Setting the colour on every bind keeps a reused view from staying red.
		tv_role_name.setTextColor(position == selectId ? Color.RED : Color.rgb(83, 83, 83));
	}

	// ---- HorizontalListView (ShareSortAct)

	@Override
	public int getCount() {
		// Chooses the list by which constructor ran: a non-null roleInfoBeans wins, otherwise
		// teacherRoles is counted.
		return roleInfoBeans != null ? roleInfoBeans.size() : teacherRoles.size();
	}

	@Override
	public Object getItem(int position) {
		return roleInfoBeans != null ? roleInfoBeans.get(position) : teacherRoles.get(position);
	}

	/**
	 * Also redraws a view already shown: ShareSortAct passes the old and the new selected item to
	 * move the red mark.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the given view when there is one and inflates only for a fresh row. Either way
		// bind rewrites the text and colour, so no old state survives.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_role_list, parent, false);
		}
		bind((TextView) convertView.findViewById(R.id.tv_role_name), position);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Every row uses the same item_role_list layout, so one view type serves both paths.
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}

	// ---- RecyclerView (SendNotifyActivity)

	@Override
	public int getItemCount() {
		// Delegates so that both adapter types count rows the same way.
		return getCount();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_role_list, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		bind(holder.tv_role_name, position);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the tapped row as the selection and redraws all rows so the old red row
				// turns grey. The listener then gets the TeacherRole at that index, so this path
				// needs teacherRoles to be set.
				selectId = position;
				notifyDataSetChanged();
				if (itemClickListener != null) {
					itemClickListener.itemClick(teacherRoles.get(position));
				}
			}
		});
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_role_name;

		ViewHolder(View itemView) {
			super(itemView);
			tv_role_name = (TextView) itemView.findViewById(R.id.tv_role_name);
		}
	}
}

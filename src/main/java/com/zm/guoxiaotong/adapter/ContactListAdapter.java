/*
 * Shows UserBean contacts with a letter header per group and serves those groups to a side index.
 * buildSections walks the list once and records each run of equal initial letters together with
 * its start row. The constructor and refresh both run it, so the sections match the current list.
 * getView and the SectionIndexer methods then answer from these two parallel lists instead of
 * rescanning the contacts.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A–Z contact list: rows are shown in list order, and the first row of each initial letter shows
 * the letter above it. As a SectionIndexer it lets the EaseSidebar jump to a letter.
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	/** The row layout; 0 means the default contact row. */
	private int resource;
	private List<UserBean> list;
	private List<String> sections = new ArrayList<String>();
	private List<Integer> sectionStarts = new ArrayList<Integer>();

	public ContactListAdapter(Context context, int resource, List<UserBean> list) {
		this.context = context;
		// A resource of 0 falls back to the default row; any layout passed in must hold the
		// header, avatar and name ids that getView looks up.
		this.resource = resource == 0 ? R.layout.item_contact_list : resource;
		this.list = list;
		buildSections();
	}

	public void refresh(List<UserBean> list) {
		this.list = list;
		buildSections();
		notifyDataSetChanged();
	}

	private void buildSections() {
		sections.clear();
		sectionStarts.clear();
		if (list == null) {
			return;
		}
		// Runs are found by comparing with the previous section only, so a letter that comes back
		// after another run gets a second section. Initials A, A, B, null give sections A, B, #
		// starting at rows 0, 2 and 3.
		for (int i = 0; i < list.size(); i++) {
			String letter = list.get(i).getInitialLetter();
			if (letter == null) {
				letter = "#";
			}
			if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
				sections.add(letter);
				sectionStarts.add(i);
			}
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(resource, null);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserBean userBean = list.get(position);
		int section = getSectionForPosition(position);
		// The header shows only on a run's first row: with starts 0, 2, 3, row 2 shows "B" and row
		// 1 shows none.
		if (sectionStarts.get(section) == position) {
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(sections.get(section));
		} else {
			holder.header.setVisibility(View.GONE);
		}
		holder.name.setText(userBean.getUserName());
		if (userBean.getPicPath() != null) {
			ImageLoaderUtil.getInstance().loadRoundImg(userBean.getPicPath(), holder.avatar, 120);
		} else {
			holder.avatar.setImageResource(R.drawable.default_user_icon);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Indexes out of range map to row 0 instead of throwing.
		if (sectionIndex < 0 || sectionIndex >= sectionStarts.size()) {
			return 0;
		}
		return sectionStarts.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Scans from the last section back to the first one that starts at or before the row. For
		// row 1 with starts 0, 2, 3 it skips 3 and 2 and returns section 0.
		for (int i = sectionStarts.size() - 1; i >= 0; i--) {
			if (sectionStarts.get(i) <= position) {
				return i;
			}
		}
		return 0;
	}

	private static class ViewHolder {
		TextView header;
		ImageView avatar;
		TextView name;
	}
}

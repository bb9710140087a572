/*
 * Lists recently contacted users and marks those already chosen. The users come from a per-user
 * history of ids, resolved through the local user database. All loading happens synchronously in
 * initData while a loading dialog is shown. getSelectContacts later turns the selected rows into a
 * comma-separated id string.
 */
package com.zm.guoxiaotong.fragment.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.RecentlyMemberAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.database.UserDataBaseService;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.SaveRecordUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人框架
 *
 */
public class RecentlyFrg extends Fragment {
	
	private PullToRefreshListView listView;
	private RecentlyMemberAdapter adapter;
	private List<UserBean> userBeans;
	private UserDataBaseService db;
	private CustomDialog dialog = null;
	private ImageView blank_bg;
	private RoleInfoBean roleBean = null;

	public RecentlyFrg() {}
	
	public RecentlyFrg(RoleInfoBean roleBean) {
		this.roleBean = roleBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recently, container, false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		blank_bg = (ImageView)view.findViewById(R.id.blank_bg);
		listView = (PullToRefreshListView)view.findViewById(R.id.recentlyListView);
		initData();
	}

	private void initData() {
		dialog = new CustomDialog(getActivity(), "加载数据...");
		dialog.show();
		db = new UserDataBaseService(getActivity());
		userBeans = new ArrayList<UserBean>();
		// The history key is USER_ID followed by "_atIds", e.g. "12_atIds".
		String number[] = SaveRecordUtil.getInstance().get(getActivity(), Constants.Cache.USER_ID+"_"+"atIds");
		String[] atIds = new String[20];
		if (number.length > 0) {
			// Above 20 entries the history is trimmed: it is cleared and the last 20 ids are saved
			// back in order. For example, 25 ids keep indices 5 to 24 as atIds[0] to atIds[19].
			if (number.length > 20) {
				SaveRecordUtil.getInstance().cleanHistory(getActivity(), Constants.Cache.USER_ID+"_"+"atIds");
				int j = 0;
				for (int i = number.length - 20; i < number.length; i++) {
					atIds[j] = number[i];
					SaveRecordUtil.getInstance().save(getActivity(), Constants.Cache.USER_ID+"_"+"atIds", atIds[j]);
					j++;
				}
			}else{
				atIds = number;
			}
			String sendScopeUserIds = getActivity().getIntent().getStringExtra("sendScopeUserIds");
			if (TextUtils.isEmpty(sendScopeUserIds)) {
				// Walks the ids from last to first, so rows appear in reverse of the stored order;
				// ids the database does not return are skipped.
				for(int i = atIds.length - 1;i > -1;i --){
					UserBean userBean = db.findById(atIds[i]);
					if (userBean != null) {
						userBeans.add(userBean);
					}
				}
			}else{
				String[] sendScopeIds = sendScopeUserIds.split(",");
				for(int i = atIds.length - 1;i > -1;i --){
					UserBean userBean = db.findById(atIds[i]);
					if (userBean != null) {
						userBeans.add(userBean);
					}
				}

				// Marks each loaded user whose userRoleId equals one of the comma-separated ids
				// from the intent.
				for(int i = 0;i<userBeans.size();i++){
					for(int j = 0;j<sendScopeIds.length;j++){
						if(userBeans.get(i).getUserRoleId().equals(sendScopeIds[j])){
							userBeans.get(i).setSelected(true);
						}
					}
				}
			}
		}
		// blank_bg is shown only when no user could be loaded.
		if (userBeans.size()>0) {
			blank_bg.setVisibility(View.GONE);
		}else{
			blank_bg.setVisibility(View.VISIBLE);
		}
		// Pull-to-refresh is turned off, so the widget acts as a plain list.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new RecentlyMemberAdapter(userBeans, getActivity());
		listView.setAdapter(adapter);
		dialog.cancel();
	}



	/**
	 * Marks users that match the comma-separated ids and redraws the list; it only sets flags and
	 * never clears them. It needs initData to have created userBeans and the adapter first.
	 */
	public void setSelected(String sendScopeUserIds){
		String[] sendScopeIds = sendScopeUserIds.split(",");
		for(int i = 0;i<userBeans.size();i++){
			for(int j = 0;j<sendScopeIds.length;j++){
				if(userBeans.get(i).getUserRoleId().equals(sendScopeIds[j])){
					userBeans.get(i).setSelected(true);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	//获取选中的联系对象
	public String getSelectContacts() {
		String selectContacts = "";
		int size = userBeans.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (userBeans.get(i).isSelected()) {
					// Joins the userRoleIds of selected users in list order with commas, with no
					// leading or trailing comma. For example, with three users and the first and
					// last selected, i=0 sets "a", then i=2 is the last index and appends ",c",
					// giving "a,c". With no selection the result is "".
					if (i == 0&&i!=size-1) {
						selectContacts = userBeans.get(i).getUserRoleId();
					}else if(i==size-1){
						if(size==1){
							selectContacts=userBeans.get(i).getUserRoleId()+"";
						}else if(TextUtils.isEmpty(selectContacts)){
							selectContacts = selectContacts +userBeans.get(i).getUserRoleId();
						}else{
							selectContacts = selectContacts +","+userBeans.get(i).getUserRoleId();
						}
						
					}
					else{
						if(TextUtils.isEmpty(selectContacts)){
							selectContacts = selectContacts +userBeans.get(i).getUserRoleId();
						}else{
							selectContacts = selectContacts +","+userBeans.get(i).getUserRoleId();
						}
					}
				}
			}
		}
		return selectContacts;
	}
	

}

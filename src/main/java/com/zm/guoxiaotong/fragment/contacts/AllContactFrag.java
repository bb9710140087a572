/*
 * Lets the user pick whole audiences as a send range: all teachers, all guardians or all students,
 * with one check box each. Each box writes a 0/1 flag into sendrang and a label or "0" into
 * strRang. It then pushes the comma-joined flags to the hosting SendRangeActivity's sendRange
 * field. On creation, if a per-user, per-role default flag exists in the "guoxiaotong"
 * preferences, the boxes are restored from the "sendRange" intent extra, which fires the same
 * listeners. getAllSendRang turns a label array into a display string.
 */
package com.zm.guoxiaotong.fragment.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.SendRangeActivity;
import com.zm.guoxiaotong.bean.RoleBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部联系人
 *
 */
public class AllContactFrag extends Fragment implements   View.OnClickListener{
	private List<RoleBean>  roleBeans;//职务列表
	private List<UserBean> userBeans;//联系人列表
	/**
	 * 发送范围集合
	 */
	private int[] sendrang = new int[3];
	/**
	 * 发送范围
	 */
	private CheckBox allTech_cb,allGuardian_cb,allStudent_cb;
	/**
	 * 发送范围String
	 */
	private String[] strRang = new String[3];
	/**
	 * 缓存记录用户调整发送范围的选择
	 */
	private SharedPreferences sp;
	private RoleInfoBean roleBean;
	public AllContactFrag(RoleInfoBean roleBean) {
		this.roleBean=roleBean;
	}
	 public AllContactFrag() {
		 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.allcontact_frag, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		// Labels start as "0", meaning not selected, so getAllSendRang skips them until a box is
		// checked.
		strRang[0] = "0";
		strRang[1] = "0";
		strRang[2] = "0";
		allTech_cb=(CheckBox)view.findViewById(R.id.allTech_cb);
		allGuardian_cb=(CheckBox)view.findViewById(R.id.allGuardian_cb);
		allStudent_cb=(CheckBox)view.findViewById(R.id.allStudent_cb);
		// The host activity must be a SendRangeActivity; its sendRange is overwritten with the
		// full flag string after every change, e.g. checking only teachers gives "1,0,0".
		allTech_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sendrang[0] = 1;
					strRang[0] = "全部教师";
				} else {
					sendrang[0] = 0;
					strRang[0] = "0";
				}
				((SendRangeActivity)getActivity()).sendRange=getSendRang();
			}
		});
		allGuardian_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sendrang[1] = 1;
					strRang[1] = "全部监护人";
				} else {
					sendrang[1] = 0;
					strRang[1] = "0";
				}
				((SendRangeActivity)getActivity()).sendRange=getSendRang();
			}
		});
		allStudent_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sendrang[2] = 1;
					strRang[2] = "全部学生";
				} else {
					sendrang[2] = 0;
					strRang[2] = "0";
				}
				((SendRangeActivity)getActivity()).sendRange=getSendRang();
			}
		});
		iniData();
	}
	private void iniData(){
		// The default key joins the cached user id, the role's user-role id and its type id; with
		// the no-argument constructor roleBean is null and no restore happens.
		sp = getActivity().getSharedPreferences("guoxiaotong", Context.MODE_PRIVATE);
		// 判断是否有默认发送范围
		boolean isExit = roleBean != null && sp.getBoolean("isDefault"+Constants.Cache.USER_ID+"_"+roleBean.getUserRoleId()+"_"+ roleBean.getTypeId(), false);
		if(isExit){
			String rang = getActivity().getIntent().getStringExtra("sendRange");
			// The extra is expected to hold at least three comma-separated entries in teacher,
			// guardian, student order, and any entry other than "0" checks its box. Checking a box
			// runs its listener, which rewrites sendrang, strRang and the activity's sendRange;
			// unchecking a box that is already unchecked does not.
			strRang = rang.split(",");
			if(strRang[0].equals("0"))
				allTech_cb.setChecked(false);
			else
				allTech_cb.setChecked(true);
			if(strRang[1].equals("0"))
				allGuardian_cb.setChecked(false);
			else
				allGuardian_cb.setChecked(true);
			if(strRang[2].equals("0"))
				allStudent_cb.setChecked(false);
			else
				allStudent_cb.setChecked(true);
		}
		roleBeans = new ArrayList<RoleBean>();
		userBeans = new ArrayList<UserBean>();
	}
	 public String getSendRang(){
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<sendrang.length;i++){
				sb.append(sendrang[i]).append(",");
			}
			// Cuts at the last comma to drop the trailing separator, so flags {1,0,1} become
			// "1,0,1".
			return sb.toString().substring(0, sb.toString().lastIndexOf(","));
		}
	 public String getAllSendRang(String[] str){
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<str.length;i++){
				// Entries equal to "0" are skipped, so {"全部教师","0","全部学生"} gives "全部教师,全部学生".
				if(!(str[i].equals("0"))){
					sb.append(str[i]).append(",");
				}
			}
			// When every entry is "0" nothing was appended, and an empty string is returned.
			if(!StringUtils.isEmpty(sb.toString().trim())){
				return sb.toString().substring(0, sb.toString().lastIndexOf(","));
			}
			return "";
		}
	 
	@Override
	public void onClick(View v) {
		v.getId();
	}


}

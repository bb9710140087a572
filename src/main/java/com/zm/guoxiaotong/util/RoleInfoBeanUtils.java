/*
 * Turns lists of role, user and group beans into comma-separated ID strings with no spaces and no
 * trailing comma, taking either every item or only those marked selected. The first three methods
 * build the string with index branches for the first, middle and last element. The rest append
 * "id," for each kept item and cut at the last comma. With an empty list, each returns an empty
 * string.
 */
package com.zm.guoxiaotong.util;

import android.text.TextUtils;

import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.bean.RoleBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;

import java.util.List;
import java.util.Map;

public class RoleInfoBeanUtils {

	/**
	 * 获取用户集合的UserRoleId
	 *
	 * @param roleInfos
	 * @return
	 */
	public static String formattingData(List<RoleInfoBean> roleInfos) {
		String strData = "";
		int size = roleInfos.size();
		if (size > 0) {
			// The branches reduce to a plain join: [a, b, c] gives "a" at i=0, "a,b" in the middle
			// and "a,b,c" at the end; a single item takes the size == 1 branch and yields just its
			// id.
			for (int i = 0; i < size; i++) {
				if (i == 0 && i != size - 1) {
					strData = roleInfos.get(i).getUserRoleId();
				} else if (i == size - 1) {
					if (size == 1) {
						strData = strData
								+ roleInfos.get(i).getUserRoleId()
								+ "";
					} else {
						// The empty check keeps a leading comma off when earlier ids were empty,
						// so ["", b] yields "b" rather than ",b".
						if (TextUtils.isEmpty(strData)) {
							strData = strData
									+ roleInfos.get(i).getUserRoleId();
						} else {
							strData = strData
									+ ","
									+ roleInfos.get(i).getUserRoleId();
						}
					}
				} else {
					if (TextUtils.isEmpty(strData)) {
						strData = strData
								+ roleInfos.get(i).getUserRoleId();
					} else {
						strData = strData
								+ ","
								+ roleInfos.get(i).getUserRoleId();
					}
				}
			}
		}
		return strData;
	}
	/**
	 * 获取用户的角色ID
	 * @param roleInfos
	 * @return
	 */
	public static String formattingRoleId(List<RoleInfoBean> roleInfos) {
		String strData = "";
		int size = roleInfos.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (i == 0 && i != size - 1) {
					// Concatenating with "" turns the role id into text; the join works as in
					// formattingData, so ids 3 and 7 give "3,7".
					strData = roleInfos.get(i).getRoleId() + "";
				} else if (i == size - 1) {
					if (size == 1) {
						strData = strData + roleInfos.get(i).getRoleId() + "";
					} else {
						if (TextUtils.isEmpty(strData)) {
							strData = strData + roleInfos.get(i).getRoleId();
						} else {
							strData = strData + "," + roleInfos.get(i).getRoleId();
						}
					}
				} else {
					if (TextUtils.isEmpty(strData)) {
						strData = strData + roleInfos.get(i).getRoleId();
					} else {
						strData = strData + "," + roleInfos.get(i).getRoleId();
					}
				}
			}
		}
		return strData;
	}
	/**
	 * 获取用户集合的UserRoleId
	 *
	 * @param roleInfos
	 * @return
	 */
	public static String formattingUserRoleIdData(List<UserBean> roleInfos) {
		String strData = "";
		int size = roleInfos.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				// Unselected users are skipped, but the branches still use the index in the full
				// list; with only items 1 and 2 of three selected, i=1 gives "b" through the empty
				// check and i=2 gives "b,c".
				if(roleInfos.get(i).isSelected()){
					if (i == 0 && i != size - 1) {
						strData = roleInfos.get(i).getUserRoleId();
					} else if (i == size - 1) {
						if (size == 1) {
							strData = strData
									+ roleInfos.get(i).getUserRoleId()
									+ "";
						} else {
							if (TextUtils.isEmpty(strData)) {
								strData = strData
										+ roleInfos.get(i).getUserRoleId();
							} else {
								strData = strData
										+ ","
										+ roleInfos.get(i).getUserRoleId();
							}
						}
					} else {
						if (TextUtils.isEmpty(strData)) {
							strData = strData
									+ roleInfos.get(i).getUserRoleId();
						} else {
							strData = strData
									+ ","
									+ roleInfos.get(i).getUserRoleId();
						}
					}
				}
			}
		}
		return strData;
	}

	/**
	 * 获取选中用户（不含当前用户）的UserRoleId
	 * 
	 * @param roleInfos
	 * @return
	 */
	public static String formattingUserIdsData(List<RoleBean> roleInfos) {
		String strData = "";
		StringBuilder strBuilder = new StringBuilder();
		int size = roleInfos.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				for(int h = 0;h<roleInfos.get(i).getUserBean().size();h++){
					if(roleInfos.get(i).getUserBean().get(h).isSelected()){
						// Selected users whose userId equals Constants.Cache.USER_ID are left out,
						// and a user listed under two roles is appended once per role.
						if(!roleInfos.get(i).getUserBean().get(h).getUserId().equals(Constants.Cache.USER_ID))
							strBuilder
							.append(roleInfos.get(i).getUserBean().get(h).getUserRoleId()).append(
									",");
					}
				}
			}
			// Cutting at the last comma removes the trailing separator, so "5,9," becomes "5,9".
			if (!StringUtils.isEmpty(strBuilder.toString())) {
				strData = strBuilder.toString().substring(0,
						strBuilder.toString().lastIndexOf(","));
			}
		}
		return strData;
	}

	/**
	 * 获取群组集合的Id
	 * 
	 * @param listData
	 * @return
	 */
	public static String formattingGroupIdsData(
			List<Map<String, GroupChatBean>> listData) {
		String strData = "";
		StringBuilder strBuilder = new StringBuilder();
		int size = listData.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				// Each map must hold its bean under the key "itemTitle"; if it does not, get
				// returns null and the isSelected call throws.
				if (listData.get(i).get("itemTitle").isSelected()) {
					strBuilder
							.append(listData.get(i).get("itemTitle").getGroupId())
							.append(",");
				}
			}
			if (!StringUtils.isEmpty(strBuilder.toString())) {
				strData = strBuilder.toString().substring(0,
						strBuilder.toString().lastIndexOf(","));
			}
		}
		return strData;
	}
	/**
	 * 格式化选择的角色分类
	 * @param RoleCategory
	 * @return
	 */
	public static String formattingselectedRoleCategory(List<RoleBean> RoleCategory){
		StringBuilder strBuilder = new StringBuilder();
		// There is no size check here; an empty list just leaves the builder empty, and "" is
		// returned.
		for (RoleBean roleBean : RoleCategory) {
			if(roleBean.isSelected()){
				strBuilder.append(roleBean.getRoleId()+",");
			}
		}
		String strData="";
		if (!StringUtils.isEmpty(strBuilder.toString())) {
			strData = strBuilder.toString().substring(0,
					strBuilder.toString().lastIndexOf(","));
		}
		return strData;
	}
}

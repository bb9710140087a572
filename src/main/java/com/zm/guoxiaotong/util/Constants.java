package com.zm.guoxiaotong.util;

import com.zm.guoxiaotong.bean.RoleInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量与内存缓存
 */
public class Constants {

	/**
	 * Process-wide cache of the signed-in user. Plain statics: they live as long as the process and
	 * start empty again after a restart until the login or welcome screen fills USER_ID and
	 * task.UserInfoAsyncTask fills the role lists.
	 */
	public static class Cache {
		/** 当前用户id */
		public static String USER_ID;
		/** 当前用户的所有角色 */
		public static List<RoleInfoBean> ROLES_INFO = new ArrayList<RoleInfoBean>();
		/** With more than one role: a "全部角色" entry at index 0, then ROLES_INFO; else ROLES_INFO. */
		public static List<RoleInfoBean> ROLES_INFO_All = new ArrayList<RoleInfoBean>();
		/** 角色选择弹窗中选中的位置 */
		public static int role_selected_index;
	}
}

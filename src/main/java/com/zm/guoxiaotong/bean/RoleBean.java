package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One role category of the contact tree ("members"): its users, and whether the whole
 * category is ticked.
 */
public class RoleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roleId;
	private String roleName;
	private List<UserBean> userBean;
	private boolean selected;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public List<UserBean> getUserBean() {
		return userBean;
	}

	public void setUserBean(List<UserBean> userBean) {
		this.userBean = userBean;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

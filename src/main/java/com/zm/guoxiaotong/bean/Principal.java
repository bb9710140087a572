package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The principal of a school (SchoolInfoAct); userBean holds the principal users.
 */
public class Principal implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<UserBean> userBean;

	public List<UserBean> getUserBean() {
		return userBean;
	}

	public void setUserBean(List<UserBean> userBean) {
		this.userBean = userBean;
	}
}

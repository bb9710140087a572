package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the contact list ("members"): the users of one role type.
 */
public class ContactTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<UserBean> userBean;

	public List<UserBean> getUserBean() {
		return userBean;
	}

	public void setUserBean(List<UserBean> userBean) {
		this.userBean = userBean;
	}
}

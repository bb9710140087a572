/*
 * Describes one chat group by two ids (a text huanxinId and an int groupId), the owner's user id,
 * name, picture, description, member count and a name-display setting, plus a selected flag.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A chat group ("group"); also a row of the local groups table (database/GroupDataBaseService).
 * Not final: the group lists subclass it for their section titles.
 */
public class GroupChatBean implements Serializable {

	/**
	 * Fixed so that serialized groups still load after fields are added; new fields come back at
	 * their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A text id kept beside the int groupId; the two are separate keys, and neither is derived
	 * from the other here.
	 */
	private String huanxinId;// 环信群组id
	private int groupId;
	private int createId;// 群主的用户id
	private String groupName;
	private String picPath;
	private String desc;
	/**
	 * The member count is kept as text: Integer.parseInt("25") gives 25, while null or "" throws
	 * NumberFormatException.
	 */
	private String num;// 成员数
	/**
	 * An int flag, read through isShowUsername() and written through setShowUsername(int); it is 0
	 * until set.
	 */
	private int isShowUsername;// 是否显示群成员昵称
	/**
	 * Defaults to false and changes only through setSelected.
	 */
	private boolean selected;

	public String getHuanxinId() {
		return huanxinId;
	}

	public void setHuanxinId(String huanxinId) {
		this.huanxinId = huanxinId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getCreateId() {
		return createId;
	}

	public void setCreateId(int createId) {
		this.createId = createId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int isShowUsername() {
		return isShowUsername;
	}

	public void setShowUsername(int isShowUsername) {
		this.isShowUsername = isShowUsername;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

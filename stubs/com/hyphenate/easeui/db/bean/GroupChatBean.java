/* Stand-in for the Hyphenate EaseUI library (com.hyphenate.easeui.db.bean.GroupChatBean): the row GroupDataBaseService reads back. */
package com.hyphenate.easeui.db.bean;

public class GroupChatBean {

    private String huanxinId;
    private int groupId;
    private int createId;
    private String groupName;
    private String picPath;
    private String desc;
    private int showUsername;

    public void setHuanxinId(String huanxinId) {
        this.huanxinId = huanxinId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setShowUsername(int showUsername) {
        this.showUsername = showUsername;
    }
}

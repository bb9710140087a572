/*
 * Carries the names of a student's groups as a list under data, beside the fields inherited from
 * BaseModel.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of comments/getStudentGroup: the groups a student is in.
 */
public class EditStudentBean extends BaseModel {

    /**
     * Null until set; each entry holds only a group name.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String groupName;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }
}

/*
 * Holds the help entries as a flat list of title and content pairs on top of whatever BaseModel
 * carries. The data list stays null until it is set, so readers must check it before iterating.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of user/getHelpInfo: the help entries.
 */
public class HelpBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

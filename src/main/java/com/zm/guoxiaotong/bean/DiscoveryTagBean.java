/*
 * Carries the list of discover tab names under data, beside the fields inherited from BaseModel.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of article/getTypeTag: the discover tabs.
 */
public class DiscoveryTagBean extends BaseModel {

    /**
     * Null until set; each entry holds only a tag name.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String tagName;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}

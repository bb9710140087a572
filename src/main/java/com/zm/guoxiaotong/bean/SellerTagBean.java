/*
 * Lists tags, each with a string id and a name, with plain accessors.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of article/getLoopTag: the mall's tags.
 */
public class SellerTagBean extends BaseModel {

    /**
     * Null until set; the getter hands back the stored list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * tagId is a String, so compare ids with equals rather than ==.
         */
        private String tagId;
        private String tagName;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}

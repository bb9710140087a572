/*
 * Carries one page of mall goods under data, as a GoodBean list plus a page count.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of mall/getGoodsList: one page of goods.
 */
public class GoodListBean extends BaseModel {

    /**
     * Null until set, and its list may be null too, so check both before iterating.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<GoodBean> list;
        /**
         * 0 when never set.
         */
        private int pageCount;

        public List<GoodBean> getList() {
            return list;
        }

        public void setList(List<GoodBean> list) {
            this.list = list;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }
    }
}

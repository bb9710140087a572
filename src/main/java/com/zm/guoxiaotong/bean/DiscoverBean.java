/*
 * Wraps one page of articles: data.list holds DiscoverListBeanC items, the same type stored for
 * browsed and collected articles, and data.pageCount the page count as an int. The inner DataBean
 * is not Serializable.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of article/getArticleList: one page of articles.
 */
public class DiscoverBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<DiscoverListBeanC> list;
        private int pageCount;

        public List<DiscoverListBeanC> getList() {
            return list;
        }

        public void setList(List<DiscoverListBeanC> list) {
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

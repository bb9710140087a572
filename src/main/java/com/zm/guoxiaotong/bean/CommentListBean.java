/*
 * Wraps one page of comments: data.list holds the CommentBean entries and data.pageCount the page
 * count. pageCount is a plain int, so it reads 0 when absent, and the inner DataBean is not
 * Serializable.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of article/getArticleComment: one page of an article's comments.
 */
public class CommentListBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<CommentBean> list;
        private int pageCount;

        public List<CommentBean> getList() {
            return list;
        }

        public void setList(List<CommentBean> list) {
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

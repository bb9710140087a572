/*
 * Carries one page of point records. data holds the record list, a page count and a points value,
 * and each record holds an amount, notes and a time.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of mall/getPointList: one page of point records.
 */
public class ScoreRecordListBean extends BaseModel {

    /**
     * Null until set; reading getData().getList() without a check throws NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;
        private int pageCount;
        /** the user's points total */
        private double point;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        /**
         * A double, so String.valueOf on a whole total such as 10.0 gives "10.0", not "10"; format
         * it if whole numbers are wanted.
         */
        public double getPoint() {
            return point;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        public static class ListBean {

            /**
             * amount is a double too, so adding many amounts can gather binary rounding error; for
             * example, 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double amount;
            private String notes;
            private String addTime;

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public String getNotes() {
                return notes;
            }

            public void setNotes(String notes) {
                this.notes = notes;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }
        }
    }
}

/*
 * Wraps the new order's DataBean, which carries an int id, 0 when absent, and a boxed payStatus.
 */
package com.zm.guoxiaotong.bean;

/**
 * Answer of mall/addOrder: the new order.
 */
public class OrderDataBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        /** 0: still to be paid */
        private Integer payStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Integer getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(Integer payStatus) {
            this.payStatus = payStatus;
        }
    }
}

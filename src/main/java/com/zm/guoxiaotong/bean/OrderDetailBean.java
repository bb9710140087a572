/*
 * Models one order's detail. The top bean wraps a DataBean with the order status as both an int
 * and a description string, the consignee, mobile, address, amount and time, plus a GoodsListBean
 * list of the goods. All members are unchecked getter and setter pairs, so unset Strings and the
 * list read null and orderStatus reads 0. Amounts and prices are Strings and need parsing before
 * any arithmetic.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of mall/getOrderDetail.
 */
public class OrderDetailBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A plain int here, unlike OrderListBean, where orderStatus is an Integer. A missing
         * status therefore cannot be told apart from 0.
         */
        private int orderStatus;
        /**
         * Text shown alongside orderStatus. The two are set independently, and nothing keeps them
         * in step.
         */
        private String orderStatusDes;
        private String consignee;
        private String mobile;
        private String address;
        /**
         * goodsAmount is a String. Checking it against the goodsPrice values means parsing each
         * one, and BigDecimal avoids double rounding for money.
         */
        private String goodsAmount;
        private String addTime;
        /**
         * Null when the answer has no goods, so check it before iterating.
         */
        private List<GoodsListBean> goodsList;

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusDes() {
            return orderStatusDes;
        }

        public void setOrderStatusDes(String orderStatusDes) {
            this.orderStatusDes = orderStatusDes;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * One line of the order. All four fields are Strings and are null when absent.
         */
        public static class GoodsListBean {

            private String goodsSn;
            private String goodsName;
            private String goodsThumb;
            private String goodsPrice;

            public String getGoodsSn() {
                return goodsSn;
            }

            public void setGoodsSn(String goodsSn) {
                this.goodsSn = goodsSn;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsThumb() {
                return goodsThumb;
            }

            public void setGoodsThumb(String goodsThumb) {
                this.goodsThumb = goodsThumb;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }
        }
    }
}

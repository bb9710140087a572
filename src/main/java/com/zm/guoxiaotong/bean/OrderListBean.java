/*
 * Models one page of the user's orders in three levels. The top bean holds a DataBean, the
 * DataBean holds a ListBean list and an int pageCount, and each ListBean is one order with its
 * status, payment, shipping, return and note fields plus a MallGoodsListBean list of goods.
 * ListBean and MallGoodsListBean are Serializable, so one order and its goods can be serialized on
 * their own, while the page wrapper cannot. All members are getter and setter pairs with no
 * checks: unset objects read null, unset primitive ints read 0, and the boxed Integer fields can
 * be null.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of mall/getNewOrderList: one page of the user's orders.
 */
public class OrderListBean extends BaseModel {

    /**
     * The only field of the top bean; it stays null until setData runs.
     */
    private DataBean data;

    /**
     * Named getDataBean while the setter is setData, so the two do not form one data property by
     * name. It returns null until setData has run, so guard before reading list or pageCount.
     */
    public DataBean getDataBean() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike its ListBean, so a whole page cannot go through Java serialization.
     */
    public static class DataBean {

        private List<ListBean> list;
        /**
         * Reads 0 when absent, the same as an explicit 0.
         */
        private int pageCount;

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
         * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
         * removing or retyping a field changes it, and orders serialized earlier then fail to read
         * back. Serializing succeeds only if the mallGoodsList instance is serializable as well.
         */
        public static class ListBean implements Serializable {

            /**
             * A primitive int, 0 when absent, while orderStatus and payStatus are boxed.
             */
            private int id;
            private String orderSn;
            /**
             * orderStatus and payStatus are Integer, so null means the answer omitted them.
             * Compare them with equals, or unbox only after a null check, since unboxing null
             * throws NullPointerException.
             */
            private Integer orderStatus;
            /**
             * Text set separately from orderStatus; nothing keeps the two consistent.
             */
            private String orderStatusDes;
            private Integer payStatus;
            /**
             * payAmount and payPoint are Strings, null when absent. Parse them before arithmetic,
             * and expect non-numeric text to throw from the parser.
             */
            private String payAmount;
            private String payPoint;
            private String imgUrl;
            private String businessName;
            /**
             * shippingId, shippingName, deliveryName and invoiceNo are all Strings that read null
             * when absent and are not checked against each other.
             */
            private String shippingId;
            private String shippingName;
            private String deliveryName;
            private String invoiceNo;
            /**
             * The four return fields match the four shipping ones in type: all Strings, all null
             * when absent.
             */
            private String returnShippingId;
            private String returnShippingName;
            private String returnDeliveryName;
            private String returnDeliveryNo;
            /**
             * postscript, returnNote and deliveryNote are free Strings with no length or content
             * limits in this class.
             */
            private String postscript;
            private String returnNote;
            private String deliveryNote;
            /**
             * Null when the order carries no goods. Its elements are Serializable, so only the
             * list instance decides whether the order serializes.
             */
            private List<MallGoodsListBean> mallGoodsList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }

            public Integer getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(Integer orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getOrderStatusDes() {
                return orderStatusDes;
            }

            public void setOrderStatusDes(String orderStatusDes) {
                this.orderStatusDes = orderStatusDes;
            }

            public Integer getPayStatus() {
                return payStatus;
            }

            public void setPayStatus(Integer payStatus) {
                this.payStatus = payStatus;
            }

            public String getPayAmount() {
                return payAmount;
            }

            public void setPayAmount(String payAmount) {
                this.payAmount = payAmount;
            }

            public String getPayPoint() {
                return payPoint;
            }

            public void setPayPoint(String payPoint) {
                this.payPoint = payPoint;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getBusinessName() {
                return businessName;
            }

            public void setBusinessName(String businessName) {
                this.businessName = businessName;
            }

            public String getShippingId() {
                return shippingId;
            }

            public void setShippingId(String shippingId) {
                this.shippingId = shippingId;
            }

            public String getShippingName() {
                return shippingName;
            }

            public void setShippingName(String shippingName) {
                this.shippingName = shippingName;
            }

            public String getDeliveryName() {
                return deliveryName;
            }

            public void setDeliveryName(String deliveryName) {
                this.deliveryName = deliveryName;
            }

            public String getInvoiceNo() {
                return invoiceNo;
            }

            public void setInvoiceNo(String invoiceNo) {
                this.invoiceNo = invoiceNo;
            }

            public String getReturnShippingId() {
                return returnShippingId;
            }

            public void setReturnShippingId(String returnShippingId) {
                this.returnShippingId = returnShippingId;
            }

            public String getReturnShippingName() {
                return returnShippingName;
            }

            public void setReturnShippingName(String returnShippingName) {
                this.returnShippingName = returnShippingName;
            }

            public String getReturnDeliveryName() {
                return returnDeliveryName;
            }

            public void setReturnDeliveryName(String returnDeliveryName) {
                this.returnDeliveryName = returnDeliveryName;
            }

            public String getReturnDeliveryNo() {
                return returnDeliveryNo;
            }

            public void setReturnDeliveryNo(String returnDeliveryNo) {
                this.returnDeliveryNo = returnDeliveryNo;
            }

            public String getPostscript() {
                return postscript;
            }

            public void setPostscript(String postscript) {
                this.postscript = postscript;
            }

            public String getReturnNote() {
                return returnNote;
            }

            public void setReturnNote(String returnNote) {
                this.returnNote = returnNote;
            }

            public String getDeliveryNote() {
                return deliveryNote;
            }

            public void setDeliveryNote(String deliveryNote) {
                this.deliveryNote = deliveryNote;
            }

            public List<MallGoodsListBean> getMallGoodsList() {
                return mallGoodsList;
            }

            public void setMallGoodsList(List<MallGoodsListBean> mallGoodsList) {
                this.mallGoodsList = mallGoodsList;
            }

            /**
             * One good within an order. It is Serializable with a JVM-derived serialVersionUID, so
             * its field set is part of the serialized form of every order that holds it.
             */
            public static class MallGoodsListBean implements Serializable {

                /**
                 * A primitive int, 0 when absent, so an absent id and an id of 0 look the same.
                 */
                private int id;
                /**
                 * authorId and authorRole are Strings, unlike the numeric id above.
                 */
                private String authorId;
                private String authorRole;
                private String goodsName;
                private String goodsThumb;
                /**
                 * A boxed Integer, so null is possible. Test it with a null check or equals rather
                 * than unboxing directly.
                 */
                private Integer isGroup;
                /**
                 * maxPoint, goodsNumber and saleNumber are primitive ints, each 0 when absent, so
                 * a missing value and a real 0 cannot be told apart.
                 */
                private int maxPoint;
                private int goodsNumber;
                private int saleNumber;
                /**
                 * A date kept as text. Comparing it with another date needs parsing into a date
                 * type first, since string order matches date order only for fixed-width formats.
                 */
                private String promoteEndDate;
                /**
                 * Null when absent, like the other Strings here.
                 */
                private String selfAddress;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getAuthorId() {
                    return authorId;
                }

                public void setAuthorId(String authorId) {
                    this.authorId = authorId;
                }

                public String getAuthorRole() {
                    return authorRole;
                }

                public void setAuthorRole(String authorRole) {
                    this.authorRole = authorRole;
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

                public Integer getIsGroup() {
                    return isGroup;
                }

                public void setIsGroup(Integer isGroup) {
                    this.isGroup = isGroup;
                }

                public int getMaxPoint() {
                    return maxPoint;
                }

                public void setMaxPoint(int maxPoint) {
                    this.maxPoint = maxPoint;
                }

                public int getGoodsNumber() {
                    return goodsNumber;
                }

                public void setGoodsNumber(int goodsNumber) {
                    this.goodsNumber = goodsNumber;
                }

                public int getSaleNumber() {
                    return saleNumber;
                }

                public void setSaleNumber(int saleNumber) {
                    this.saleNumber = saleNumber;
                }

                public String getPromoteEndDate() {
                    return promoteEndDate;
                }

                public void setPromoteEndDate(String promoteEndDate) {
                    this.promoteEndDate = promoteEndDate;
                }

                public String getSelfAddress() {
                    return selfAddress;
                }

                public void setSelfAddress(String selfAddress) {
                    this.selfAddress = selfAddress;
                }
            }
        }
    }
}

/*
 * Describes one business: its name, two images, summary, address, people and phones, a follow
 * value, and lists of related articles and goods. A single data object nests everything, and the
 * lists hold DiscoverListBeanC and GoodBean entries as given.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of article/getBusinessInfo and mall/getAuthorInfo: a business and its articles and goods.
 */
public class SellerDetailMsgBean extends BaseModel {

    /**
     * Null until set, so callers reading getData() fields must check it first or get a
     * NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String businessName;
        private String imgUrl;
        /**
         * imgUrl and doorImg are two separate image fields; neither falls back to the other when
         * empty.
         */
        private String doorImg;
        private String summary;
        private String address;
        /** the business's person in charge */
        private String manager;
        /**
         * mobile and contactPhone are kept apart as text, so leading zeros and plus signs survive;
         * nothing here picks one over the other.
         */
        private String mobile;
        private String contactPhone;
        /** 0: not followed */
        private int memberBusinessId;
        /**
         * Both lists stay null until set, and the getters return the stored list itself, so
         * changes made through them show in this object.
         */
        private List<DiscoverListBeanC> articleList;
        private List<GoodBean> mallGoodsList;

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getDoorImg() {
            return doorImg;
        }

        public void setDoorImg(String doorImg) {
            this.doorImg = doorImg;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getManager() {
            return manager;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        /**
         * An int that defaults to 0 when never set, so an answer that lacks this value reads the
         * same as the 0 case noted on the field.
         */
        public int getMemberBusinessId() {
            return memberBusinessId;
        }

        public void setMemberBusinessId(int memberBusinessId) {
            this.memberBusinessId = memberBusinessId;
        }

        public List<DiscoverListBeanC> getArticleList() {
            return articleList;
        }

        public void setArticleList(List<DiscoverListBeanC> articleList) {
            this.articleList = articleList;
        }

        public List<GoodBean> getMallGoodsList() {
            return mallGoodsList;
        }

        public void setMallGoodsList(List<GoodBean> mallGoodsList) {
            this.mallGoodsList = mallGoodsList;
        }
    }
}

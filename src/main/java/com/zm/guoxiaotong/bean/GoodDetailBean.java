/*
 * Carries one goods item in full under data. It repeats the list fields and adds a description,
 * promotion end date, group rule, return flag, author id and role, dispatch types, pickup address,
 * dispatch note and an image list. Unlike GoodBean, every numeric field here is a primitive int,
 * so unset values read as 0 instead of null. DataBean and ImgListBean are Serializable but the
 * outer answer is not, so only the data part can travel through Java serialization.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of mall/getGoodsDetail.
 */
public class GoodDetailBean extends BaseModel {

    /**
     * Null until set; check it before reading any field of the detail.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declares no serialVersionUID, so the runtime derives one from the class shape, and a field
     * change stops earlier serialized details from loading. Its imgList is written along with it,
     * which works only if the List implementation is Serializable; ImgListBean itself is.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String goodsName;
        private String goodsThumb;
        private String goodsDesc;
        /**
         * The price is text, so arithmetic goes through new BigDecimal(shopPrice). "12.50" gives
         * 12.50 exactly, while null or "" throws NumberFormatException.
         */
        private String shopPrice;
        /**
         * An int, so a detail without a point cap reads 0, the same as a cap of zero.
         */
        private int maxPoint;
        private int goodsNumber;
        private int saleNumber;
        /**
         * A primitive here but a nullable Integer in GoodBean, so copying the value from GoodBean
         * needs a null check before unboxing.
         */
        private int isGroup;
        /**
         * Both group counts default to 0, so a bare 0 cannot tell an unset value from a real zero.
         */
        private int minGroupNum;
        private int groupingNum;
        /**
         * Kept as text; any date parsing, and the format it assumes, is left to the caller.
         */
        private String promoteEndDate;
        private String groupRule;
        private int isReturn;
        /**
         * authorId and authorRole are both Strings, so compare them with equals.
         */
        private String authorId;
        private String authorRole;
        private String dispatchTypes;
        private String selfAddress;
        private String dispatchNote;
        /**
         * Each entry wraps a single image URL string.
         */
        private List<ImgListBean> imgList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public void setShopPrice(String shopPrice) {
            this.shopPrice = shopPrice;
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

        public int getIsGroup() {
            return isGroup;
        }

        public void setIsGroup(int isGroup) {
            this.isGroup = isGroup;
        }

        public int getMinGroupNum() {
            return minGroupNum;
        }

        public void setMinGroupNum(int minGroupNum) {
            this.minGroupNum = minGroupNum;
        }

        public int getGroupingNum() {
            return groupingNum;
        }

        public void setGroupingNum(int groupingNum) {
            this.groupingNum = groupingNum;
        }

        public String getPromoteEndDate() {
            return promoteEndDate;
        }

        public void setPromoteEndDate(String promoteEndDate) {
            this.promoteEndDate = promoteEndDate;
        }

        public String getGroupRule() {
            return groupRule;
        }

        public void setGroupRule(String groupRule) {
            this.groupRule = groupRule;
        }

        public int getIsReturn() {
            return isReturn;
        }

        public void setIsReturn(int isReturn) {
            this.isReturn = isReturn;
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

        public String getDispatchTypes() {
            return dispatchTypes;
        }

        public void setDispatchTypes(String dispatchTypes) {
            this.dispatchTypes = dispatchTypes;
        }

        public String getSelfAddress() {
            return selfAddress;
        }

        public void setSelfAddress(String selfAddress) {
            this.selfAddress = selfAddress;
        }

        public String getDispatchNote() {
            return dispatchNote;
        }

        public void setDispatchNote(String dispatchNote) {
            this.dispatchNote = dispatchNote;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImgListBean> imgList) {
            this.imgList = imgList;
        }

        /**
         * A static nested class, so it serializes without its enclosing DataBean.
         */
        public static class ImgListBean implements Serializable {

            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}

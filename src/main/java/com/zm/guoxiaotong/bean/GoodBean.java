/*
 * Holds one goods item as shown in the mall lists: id, name, thumbnail, price, point cap, stock
 * and sales, group-buy settings, and the new, recommended and best flags. Several of the numbers
 * are boxed Integers that may be null. id, minGroupNum and groupingNum are primitives that read 0
 * when never set.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A goods item of the mall lists.
 */
public class GoodBean implements Serializable {

    /**
     * The class declares no serialVersionUID, so the runtime derives one from the class shape, and
     * any field change makes earlier serialized items unreadable.
     */
    private int id;
    private String goodsName;
    private String goodsThumb;
    /**
     * The price is text. new BigDecimal("12.50") keeps the cents exactly, while null or "" throws
     * NumberFormatException.
     */
    private String shopPrice;
    /**
     * Boxed: assigning a null maxPoint to an int throws NullPointerException, so test for null
     * first.
     */
    private Integer maxPoint;
    private Integer goodsNumber;
    private Integer saleNumber;
    /**
     * Boxed like the other flags. Compare through equals on a boxed value, e.g.
     * Integer.valueOf(1).equals(isGroup), which gives false for null instead of throwing.
     */
    private Integer isGroup;
    /**
     * Primitive, unlike the flags around it, so these two read 0 when never set and cannot signal
     * a missing value.
     */
    private int minGroupNum;
    private int groupingNum;
    private Integer isNew;
    private Integer isRecommend;
    private Integer isBest;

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

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public Integer getMaxPoint() {
        return maxPoint;
    }

    public void setMaxPoint(Integer maxPoint) {
        this.maxPoint = maxPoint;
    }

    public Integer getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(Integer goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public Integer getSaleNumber() {
        return saleNumber;
    }

    public void setSaleNumber(Integer saleNumber) {
        this.saleNumber = saleNumber;
    }

    public Integer getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(Integer isGroup) {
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

    public Integer getIsNew() {
        return isNew;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public Integer getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(Integer isRecommend) {
        this.isRecommend = isRecommend;
    }

    public Integer getIsBest() {
        return isBest;
    }

    public void setIsBest(Integer isBest) {
        this.isBest = isBest;
    }
}

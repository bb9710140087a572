package com.zm.guoxiaotong.bean;

/**
 * Answer of article/deleteFollowBusiness: code and msg only, no screen reads its data.
 */
public class CancelFollowSellerBean extends BaseModel {
}

package com.zm.guoxiaotong.bean;

/**
 * Answer of article/getFollowBusiness: code and msg only, no screen reads its data.
 */
public class FollowBean extends BaseModel {
}

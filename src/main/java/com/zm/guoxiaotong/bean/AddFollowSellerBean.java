package com.zm.guoxiaotong.bean;

public class AddFollowSellerBean extends BaseModel {
}

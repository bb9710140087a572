package com.zm.guoxiaotong.bean;

public class CancelFollowSellerBean extends BaseModel {
}

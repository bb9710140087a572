package com.zm.guoxiaotong.bean;

public class SellerTagBean extends BaseModel {
}

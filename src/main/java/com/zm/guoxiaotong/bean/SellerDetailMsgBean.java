package com.zm.guoxiaotong.bean;

public class SellerDetailMsgBean extends BaseModel {
}

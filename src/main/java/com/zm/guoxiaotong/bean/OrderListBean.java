package com.zm.guoxiaotong.bean;

public class OrderListBean extends BaseModel {
}

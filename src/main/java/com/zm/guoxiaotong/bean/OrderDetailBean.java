package com.zm.guoxiaotong.bean;

public class OrderDetailBean extends BaseModel {
}

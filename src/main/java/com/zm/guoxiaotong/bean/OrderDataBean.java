package com.zm.guoxiaotong.bean;

public class OrderDataBean extends BaseModel {
}

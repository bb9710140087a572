package com.zm.guoxiaotong.bean;

public class GoodListBean extends BaseModel {
}

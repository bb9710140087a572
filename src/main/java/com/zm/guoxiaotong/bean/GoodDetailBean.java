package com.zm.guoxiaotong.bean;

public class GoodDetailBean extends BaseModel {
}

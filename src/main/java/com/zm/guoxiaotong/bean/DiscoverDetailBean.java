package com.zm.guoxiaotong.bean;

public class DiscoverDetailBean extends BaseModel {
}

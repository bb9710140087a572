package com.zm.guoxiaotong.bean;

public class DiscoverBean extends BaseModel {
}

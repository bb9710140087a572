package com.zm.guoxiaotong.bean;

public class NewsListBean extends BaseModel {
}

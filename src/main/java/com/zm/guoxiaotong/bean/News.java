package com.zm.guoxiaotong.bean;

public class News extends BaseModel {
}

package com.zm.guoxiaotong.bean;

public class HomeWorkInfo extends BaseModel {
}

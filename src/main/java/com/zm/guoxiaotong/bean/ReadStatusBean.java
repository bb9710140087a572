package com.zm.guoxiaotong.bean;

public class ReadStatusBean extends BaseModel {
}

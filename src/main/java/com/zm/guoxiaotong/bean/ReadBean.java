package com.zm.guoxiaotong.bean;

public class ReadBean extends BaseModel {
}

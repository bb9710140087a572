package com.zm.guoxiaotong.bean;

public class SonListBean extends BaseModel {
}

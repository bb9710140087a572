package com.zm.guoxiaotong.bean;

public class WechatPayMsg extends BaseModel {
}

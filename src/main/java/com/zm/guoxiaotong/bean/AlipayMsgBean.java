package com.zm.guoxiaotong.bean;

public class AlipayMsgBean extends BaseModel {
}

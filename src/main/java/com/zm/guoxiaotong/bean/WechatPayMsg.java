package com.zm.guoxiaotong.bean;

/**
 * Answer of pay/orderPayByWx: code and msg only, no screen reads its data.
 */
public class WechatPayMsg extends BaseModel {
}

package com.zm.guoxiaotong.bean;

/**
 * Answer of pay/orderPayByAli: code and msg only, no screen reads its data.
 */
public class AlipayMsgBean extends BaseModel {
}

package com.zm.guoxiaotong.bean;

/**
 * Answer of user/getReadStatus: code and msg only, no screen reads its data.
 */
public class ReadStatusBean extends BaseModel {
}

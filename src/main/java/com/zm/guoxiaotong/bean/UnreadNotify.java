package com.zm.guoxiaotong.bean;

/**
 * Answer of user/getNewMessage: code and msg only, no screen reads its data.
 */
public class UnreadNotify extends BaseModel {
}

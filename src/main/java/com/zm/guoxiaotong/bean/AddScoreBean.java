package com.zm.guoxiaotong.bean;

/**
 * Answer of user/getSysInfo: code and msg only, no screen reads its data.
 */
public class AddScoreBean extends BaseModel {
}

package com.zm.guoxiaotong.bean;

/**
 * Answer of members/addChild: code and msg only, no screen reads its data.
 */
public class AddChildBean extends BaseModel {
}

package com.zm.guoxiaotong.bean;

/**
 * Answer of article/getBusinessList: code and msg only, no screen reads its data.
 */
public class PerimeterListBean extends BaseModel {
}

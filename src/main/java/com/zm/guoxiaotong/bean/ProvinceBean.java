package com.zm.guoxiaotong.bean;

/**
 * Answer of address/getAreaList: code and msg only, no screen reads its data.
 */
public class ProvinceBean extends BaseModel {
}

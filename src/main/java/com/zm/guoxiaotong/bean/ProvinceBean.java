package com.zm.guoxiaotong.bean;

public class ProvinceBean extends BaseModel {
}

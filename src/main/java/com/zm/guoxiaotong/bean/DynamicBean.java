package com.zm.guoxiaotong.bean;

public class DynamicBean extends BaseModel {
}

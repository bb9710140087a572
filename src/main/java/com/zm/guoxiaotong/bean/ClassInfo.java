package com.zm.guoxiaotong.bean;

public class ClassInfo extends BaseModel {
}

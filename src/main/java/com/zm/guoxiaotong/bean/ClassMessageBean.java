package com.zm.guoxiaotong.bean;

public class ClassMessageBean extends BaseModel {
}

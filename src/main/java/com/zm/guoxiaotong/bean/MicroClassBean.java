package com.zm.guoxiaotong.bean;

public class MicroClassBean extends BaseModel {
}

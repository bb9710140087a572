package com.zm.guoxiaotong.bean;

public class AddChildBean extends BaseModel {
}

package com.zm.guoxiaotong.bean;

public class SuccCall extends BaseModel {
}

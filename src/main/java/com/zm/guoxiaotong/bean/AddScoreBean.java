package com.zm.guoxiaotong.bean;

public class AddScoreBean extends BaseModel {
}

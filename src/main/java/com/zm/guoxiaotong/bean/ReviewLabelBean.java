package com.zm.guoxiaotong.bean;

public class ReviewLabelBean extends BaseModel {
}

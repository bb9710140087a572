package com.zm.guoxiaotong.bean;

public class HomeworkDetailBean extends BaseModel {
}

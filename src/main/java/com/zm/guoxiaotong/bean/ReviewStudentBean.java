package com.zm.guoxiaotong.bean;

public class ReviewStudentBean extends BaseModel {
}

package com.zm.guoxiaotong.bean;

public class StudentPerformanceBean extends BaseModel {
}

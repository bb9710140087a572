package com.zm.guoxiaotong.bean;

public class ClassReportBean extends BaseModel {
}

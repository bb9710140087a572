package com.zm.guoxiaotong.bean;

public class ReportDetailBean extends BaseModel {
}

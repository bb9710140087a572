package com.zm.guoxiaotong.bean;

public class PerimeterListBean extends BaseModel {
}

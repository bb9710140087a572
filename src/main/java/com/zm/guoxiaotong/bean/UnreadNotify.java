package com.zm.guoxiaotong.bean;

public class UnreadNotify extends BaseModel {
}

package com.zm.guoxiaotong.bean;

public class PlayVideoBean extends BaseModel {
}

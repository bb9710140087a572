package com.zm.guoxiaotong.bean;

public class FollowBean extends BaseModel {
}

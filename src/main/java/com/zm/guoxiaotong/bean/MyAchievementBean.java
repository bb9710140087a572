package com.zm.guoxiaotong.bean;

public class MyAchievementBean extends BaseModel {
}

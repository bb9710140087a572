package com.zm.guoxiaotong.bean;

public class TeamBean extends BaseModel {
}

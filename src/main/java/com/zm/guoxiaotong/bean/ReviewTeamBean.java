package com.zm.guoxiaotong.bean;

public class ReviewTeamBean extends BaseModel {
}

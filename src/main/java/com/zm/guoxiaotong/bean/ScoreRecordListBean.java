package com.zm.guoxiaotong.bean;

public class ScoreRecordListBean extends BaseModel {
}

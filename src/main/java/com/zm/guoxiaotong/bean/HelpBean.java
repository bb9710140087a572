package com.zm.guoxiaotong.bean;

public class HelpBean extends BaseModel {
}

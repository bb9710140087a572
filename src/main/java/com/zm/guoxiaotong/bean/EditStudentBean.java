package com.zm.guoxiaotong.bean;

public class EditStudentBean extends BaseModel {
}

package com.zm.guoxiaotong.bean;

public class UploadModel extends BaseModel {
}

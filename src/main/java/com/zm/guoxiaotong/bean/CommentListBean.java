package com.zm.guoxiaotong.bean;

public class CommentListBean extends BaseModel {
}

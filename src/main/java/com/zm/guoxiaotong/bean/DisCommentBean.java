package com.zm.guoxiaotong.bean;

public class DisCommentBean implements java.io.Serializable {
}

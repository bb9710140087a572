package com.zm.guoxiaotong.bean;

public class ChildCommentBean implements java.io.Serializable {
}

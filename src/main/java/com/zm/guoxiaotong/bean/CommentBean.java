package com.zm.guoxiaotong.bean;

public class CommentBean {
}

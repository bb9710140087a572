package com.zm.guoxiaotong.bean;

public class TagBean {
}

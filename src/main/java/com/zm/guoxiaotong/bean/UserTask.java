package com.zm.guoxiaotong.bean;

public class UserTask implements java.io.Serializable {
}

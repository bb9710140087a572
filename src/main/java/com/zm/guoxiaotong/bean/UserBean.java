package com.zm.guoxiaotong.bean;

public class UserBean implements java.io.Serializable {
}

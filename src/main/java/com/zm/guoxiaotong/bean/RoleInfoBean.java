package com.zm.guoxiaotong.bean;

public class RoleInfoBean implements java.io.Serializable {
}

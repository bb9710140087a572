package com.zm.guoxiaotong.bean;

public class RoleBean implements java.io.Serializable {
}

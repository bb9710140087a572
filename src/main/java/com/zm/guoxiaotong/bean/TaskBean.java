package com.zm.guoxiaotong.bean;

public class TaskBean implements java.io.Serializable {
}

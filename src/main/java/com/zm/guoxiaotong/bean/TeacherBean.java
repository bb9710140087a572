package com.zm.guoxiaotong.bean;

public class TeacherBean implements java.io.Serializable {
}

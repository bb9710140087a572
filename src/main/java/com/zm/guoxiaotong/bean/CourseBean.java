package com.zm.guoxiaotong.bean;

public class CourseBean implements java.io.Serializable {
}

package com.zm.guoxiaotong.bean;

public class TutorBean implements java.io.Serializable {
}

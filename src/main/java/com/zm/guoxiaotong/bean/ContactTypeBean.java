package com.zm.guoxiaotong.bean;

public class ContactTypeBean implements java.io.Serializable {
}

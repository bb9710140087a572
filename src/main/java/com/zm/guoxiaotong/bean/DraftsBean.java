package com.zm.guoxiaotong.bean;

public class DraftsBean implements java.io.Serializable {
}

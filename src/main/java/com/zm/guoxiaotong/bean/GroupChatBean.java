package com.zm.guoxiaotong.bean;

public class GroupChatBean implements java.io.Serializable {
}

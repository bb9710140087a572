package com.zm.guoxiaotong.bean;

public class DownloadEntity implements java.io.Serializable {
}

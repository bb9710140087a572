package com.zm.guoxiaotong.task;

public class PublicDataTask {
}

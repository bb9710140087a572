package com.zm.guoxiaotong.task;

public class ShareObtainGoldAsyncTask {
}

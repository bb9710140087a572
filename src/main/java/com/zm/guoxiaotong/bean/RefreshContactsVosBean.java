package com.zm.guoxiaotong.bean;

public class RefreshContactsVosBean extends BaseModel {
}

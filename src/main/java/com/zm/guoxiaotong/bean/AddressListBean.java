package com.zm.guoxiaotong.bean;

public class AddressListBean extends BaseModel {
}

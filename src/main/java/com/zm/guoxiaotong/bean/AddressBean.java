package com.zm.guoxiaotong.bean;

public class AddressBean extends BaseModel {
}

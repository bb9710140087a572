package com.zm.guoxiaotong.bean;

/**
 * Answer of address/updateAddress: code and msg only, no screen reads its data.
 */
public class AddressBean extends BaseModel {
}

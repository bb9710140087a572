package com.zm.guoxiaotong.bean;

/**
 * Answer of members/contactsList: code and msg only, no screen reads its data.
 */
public class RefreshContactsVosBean extends BaseModel {
}

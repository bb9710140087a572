package com.zm.guoxiaotong.bean;

/**
 * Answer of article/addFollowBusiness: data is the id of the new follow (memberBusinessId).
 */
public class AddFollowSellerBean extends BaseModel {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}

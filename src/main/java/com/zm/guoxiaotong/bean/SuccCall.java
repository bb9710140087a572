package com.zm.guoxiaotong.bean;

/**
 * Answer of the like and comment calls: data is the id of what was added.
 */
public class SuccCall extends BaseModel {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}

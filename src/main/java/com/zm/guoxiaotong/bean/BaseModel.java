/*
 * Holds a public int code and String msg that GradeListBean and MyClassBean inherit.
 */
package com.zm.guoxiaotong.bean;

public class BaseModel<T> {
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "BaseModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}

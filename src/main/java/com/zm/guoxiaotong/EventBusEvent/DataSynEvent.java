package com.zm.guoxiaotong.EventBusEvent;

/**
 * Posted by MyRadioButtonGrade when a class is touched; carries that class's id.
 */
public class DataSynEvent {

    private int id;

    public DataSynEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

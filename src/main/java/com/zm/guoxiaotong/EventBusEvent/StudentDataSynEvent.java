package com.zm.guoxiaotong.EventBusEvent;

import java.util.List;

/**
 * The students ticked while building a team: their ids and their head images, in the same order.
 * The lists are handed over as they are, not copied.
 */
public class StudentDataSynEvent {

    private List<String> id;
    private List<String> headimg;

    public StudentDataSynEvent(List<String> id, List<String> headimg) {
        this.id = id;
        this.headimg = headimg;
    }

    public List<String> getId() {
        return id;
    }

    public List<String> getHeadimg() {
        return headimg;
    }
}

/*
 * Holds a news channel as a boxed Long id, null until set, and a channel string. One constructor
 * sets both fields, the other leaves both null, and serialVersionUID is fixed at 1.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A news channel (one page of the news screen).
 */
public class NewsChannel implements Serializable {

    private Long id;
    private String channel;

    private static final long serialVersionUID = 1L;

    public NewsChannel(Long id, String channel) {
        this.id = id;
        this.channel = channel;
    }

    public NewsChannel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}

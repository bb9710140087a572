package com.zm.guoxiaotong.bean;

/**
 * A news channel.
 */
public class NewsChannel {

    private Long id;
    private String name;

    public NewsChannel(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public NewsChannel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds one article tag's name as a serializable value, read and written through a single getter
 * and setter.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A tag of an article.
 */
public class TagBean implements Serializable {

    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}

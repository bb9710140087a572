/*
 * Wraps a single playURL in a nested data object.
 */
package com.zm.guoxiaotong.bean;

/**
 * Answer of oss/getPlayInfo: where to play a lesson.
 */
public class PlayVideoBean extends BaseModel {

    /**
     * Null until set, so getData().getPlayURL() throws NullPointerException when no data was
     * filled in.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String playURL;

        public String getPlayURL() {
            return playURL;
        }

        public void setPlayURL(String playURL) {
            this.playURL = playURL;
        }
    }
}

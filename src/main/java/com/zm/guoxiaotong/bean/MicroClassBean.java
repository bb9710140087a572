/*
 * Holds a homework's video lessons as a plain list with no paging field. Each DataBean gives an
 * int id, a videoId string, a title and a description.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of homework/getHomeworkLesson: the video lessons of a homework.
 */
public class MicroClassBean extends BaseModel {

    /**
     * Null until set, so both an empty list and a missing one need handling before display.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The numeric id reads 0 when absent, while videoId is a separate String and stays null.
         */
        private int id;
        private String videoId;
        private String title;
        private String description;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}

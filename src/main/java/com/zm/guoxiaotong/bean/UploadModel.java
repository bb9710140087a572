/*
 * Wraps the upload-creation answer: data carries the upload auth and address strings together with
 * a video id. data stays null when the answer has none, so check it before reading any of its
 * three fields.
 */
package com.zm.guoxiaotong.bean;

/**
 * Answer of oss/createUploadVideo: where and with what to upload a video.
 */
public class UploadModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String uploadAuth;
        private String uploadAddress;
        /**
         * The video id identifies the video after the upload, apart from the auth and address used
         * during it.
         */
        private String videoId;

        public String getUploadAuth() {
            return uploadAuth;
        }

        public void setUploadAuth(String uploadAuth) {
            this.uploadAuth = uploadAuth;
        }

        public String getUploadAddress() {
            return uploadAddress;
        }

        public void setUploadAddress(String uploadAddress) {
            this.uploadAddress = uploadAddress;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }
}

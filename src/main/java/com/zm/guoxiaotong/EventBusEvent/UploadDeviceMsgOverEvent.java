/*
 * Event holding an int tag and a flag saying whether an upload has finished; both can be changed
 * after creation.
 */
package com.zm.guoxiaotong.EventBusEvent;

import com.zm.guoxiaotong.utils.MyLog;

public class UploadDeviceMsgOverEvent {


    private int tag;
    private boolean isUploadMsgOver;

    public UploadDeviceMsgOverEvent(int tag, boolean isUploadMsgOver) {
        // Logs the tag at construction only; later setTag calls change it without a new log line.
        MyLog.e("lin-UploadDeviceMsgOverEvent-UploadDeviceMsgOverEvent:" + tag);
        this.tag = tag;
        this.isUploadMsgOver = isUploadMsgOver;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public boolean isUploadMsgOver() {
        return isUploadMsgOver;
    }

    public void setUploadMsgOver(boolean uploadMsgOver) {
        isUploadMsgOver = uploadMsgOver;
    }
}

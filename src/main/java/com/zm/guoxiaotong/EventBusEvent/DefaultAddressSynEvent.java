/*
 * Event carrying one refresh flag, set by the constructor and changeable later through
 * setRrefresh.
 */
package com.zm.guoxiaotong.EventBusEvent;

public class DefaultAddressSynEvent {

    private boolean isRrefresh;

    public DefaultAddressSynEvent(boolean isRrefresh) {
        this.isRrefresh = isRrefresh;
    }

    public boolean isRrefresh() {
        return isRrefresh;
    }

    public void setRrefresh(boolean rrefresh) {
        isRrefresh = rrefresh;
    }
}

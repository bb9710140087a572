/* Stand-in for the Hyphenate demo module (com.hyphenate.chatuidemo.DemoModel): the new-message settings, held in memory, all on at first. */
package com.hyphenate.chatuidemo;

public class DemoModel {

    private boolean msgNotification = true;
    private boolean msgSound = true;
    private boolean msgVibrate = true;

    public boolean getSettingMsgNotification() {
        return msgNotification;
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        msgNotification = paramBoolean;
    }

    public boolean getSettingMsgSound() {
        return msgSound;
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        msgSound = paramBoolean;
    }

    public boolean getSettingMsgVibrate() {
        return msgVibrate;
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        msgVibrate = paramBoolean;
    }
}

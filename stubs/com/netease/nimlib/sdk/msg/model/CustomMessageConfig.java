/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.model.CustomMessageConfig): per-message
 * options; whether the message counts as unread.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {

    public boolean enableUnreadCount = true;
}

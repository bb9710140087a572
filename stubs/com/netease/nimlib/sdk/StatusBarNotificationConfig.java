/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.StatusBarNotificationConfig): the settings of
 * the status-bar notice for new messages; the app sets whether it rings.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {

    public boolean ring = true;
}

/*
 * Stand-in for the NetEase NIM demo module (com.netease.nim.demo.config.preference.UserPreferences): the
 * user's notification settings (notices on/off, ring on/off, the status-bar config), kept in memory for
 * the life of the process. getStatusConfig gives the stored config, or a new default one.
 */
package com.netease.nim.demo.config.preference;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class UserPreferences {

    private static boolean notificationToggle = true;
    private static boolean ringToggle = true;
    private static StatusBarNotificationConfig statusConfig;

    private UserPreferences() {
    }

    public static synchronized void setNotificationToggle(boolean on) {
        notificationToggle = on;
    }

    public static synchronized void setRingToggle(boolean on) {
        ringToggle = on;
    }

    public static synchronized StatusBarNotificationConfig getStatusConfig() {
        if (statusConfig == null) {
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            config.ring = ringToggle;
            return config;
        }
        return statusConfig;
    }

    public static synchronized void setStatusConfig(StatusBarNotificationConfig config) {
        statusConfig = config;
    }
}

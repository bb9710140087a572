/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.NIMClient): hands out one instance of each
 * stand-in service (TeamService, MsgService, MixPushService), which keep their state in memory for the
 * life of the process, and keeps the status-bar notification settings it is given.
 */
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    private static StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
    private static boolean notificationEnabled = true;

    private NIMClient() {
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no such service: " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static synchronized void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarNotificationConfig = config;
    }

    public static synchronized void toggleNotification(boolean on) {
        notificationEnabled = on;
    }
}

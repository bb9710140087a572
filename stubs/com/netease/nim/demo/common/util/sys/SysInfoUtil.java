/*
 * Stand-in for the NetEase NIM demo module (com.netease.nim.demo.common.util.sys.SysInfoUtil): whether
 * the app's task already holds other screens below the current one (the app is resumed, not started).
 */
package com.netease.nim.demo.common.util.sys;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SysInfoUtil {

    private SysInfoUtil() {
    }

    public static boolean stackResumed(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo task = tasks.get(0);
        return task.numActivities > 1 && task.baseActivity != null
                && context.getPackageName().equals(task.baseActivity.getPackageName());
    }
}

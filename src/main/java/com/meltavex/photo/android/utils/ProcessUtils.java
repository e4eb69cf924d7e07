/*
 * Finds the calling process's name by matching its pid against the running app processes that
 * ActivityManager reports; returns null when no entry matches.
 */
package com.meltavex.photo.android.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {

    /** 获取当前进程名称 */
    public static String getCurrentProcessName(Context context) {
        String currentProcessName = null;
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Stops at the first entry whose pid matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                currentProcessName = appProcess.processName;
                break;
            }
        }
        return currentProcessName;
    }
}

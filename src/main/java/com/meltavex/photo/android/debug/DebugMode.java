/*
 * Both methods read the flag on each call, so a change to CommonUtils.debugEnabled takes effect at
 * the next check.
 */
package com.meltavex.photo.android.debug;

import com.meltavex.photo.android.utils.CommonUtils;

/**
 * Debug mode is the app's one debug flag, CommonUtils.debugEnabled, under the two names its
 * callers use: it shows the settings' configuration entries, adds the fourth daily push pull and
 * keeps a copy of each compressed photo.
 */
public class DebugMode {

    public static boolean isDebugMode() {
        return CommonUtils.debugEnabled;
    }

    public static boolean isEnabled() {
        return CommonUtils.debugEnabled;
    }
}

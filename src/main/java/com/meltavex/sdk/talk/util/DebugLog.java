/*
 * Writes messages to the Android log at VERBOSE level, under either a fixed tag or one the caller
 * supplies.
 */
package com.meltavex.sdk.talk.util;

import android.util.Log;

public final class DebugLog {

    static void printLine(int i, String s)
    {
        Log.println(i, "cylog", s);
    }

    public static void logDebug(String format, Object... args) {
        printLine(Log.VERBOSE, String.format(format, args));
    }

    public static void log(String tag, String msg) {
        Log.println(Log.VERBOSE, tag, msg);
    }

}

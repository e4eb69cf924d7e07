/*
 * Reads the version name from the package manager and returns the fixed FROM_ID as the channel.
 */
package com.meltavex.photo.android.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The client's version (from its package) and channel. The channel is the "from" id the client
 * reports to the server, the same id TalkService gives the talk connection.
 */
public class AppInfo {
    /**
     * getChannelId returns this as a long and getFromId as an int. The value is below 2^31, so
     * both give the same number.
     */
    private static final long FROM_ID = 11000517;

    public static String getVersionName() {
        // The context comes from the static application instance, so this must not run before
        // TCameraApplication is attached.
        Context context = TCameraApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string instead of an exception.
            return "";
        }
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static long getChannelId() {
        return FROM_ID;
    }

    public static int getFromId() {
        return (int) FROM_ID;
    }
}

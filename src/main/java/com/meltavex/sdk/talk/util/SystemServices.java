/*
 * Lazily fetches and caches the alarm and connectivity system services from the Context held by
 * ConnectionManager.INSTANCE. The first call of each getter needs that context to be set. Later
 * calls return the cached object without consulting the context again.
 */
package com.meltavex.sdk.talk.util;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.meltavex.sdk.talk.ConnectionManager;

public final class SystemServices {

    private static ConnectivityManager connectivityManager;
    private static AlarmManager alarmManager;
    static {
        connectivityManager = null;
        alarmManager = null;
    }

    public static AlarmManager getAlarmManager() {
        if (alarmManager == null) {
        	Context context = ConnectionManager.INSTANCE.getContext();
            alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        }

        return alarmManager;
    }

    public static ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
        	Context context = ConnectionManager.INSTANCE.getContext();
            connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        return connectivityManager;
    }
}

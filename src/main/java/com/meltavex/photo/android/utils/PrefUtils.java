/*
 * Reads and writes int and string values in the app's default shared preferences. Overloads
 * without a Context use the application context, so they reach the same preferences that
 * WelcomeActivity opens with getDefaultSharedPreferences. Writes use commit, which stores the
 * value synchronously on the calling thread.
 */
package com.meltavex.photo.android.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.meltavex.photo.android.base.TCameraApplication;

public class PrefUtils {

    /** 获取int值 */
    public static int getInt(String key) {
        // A missing key and a stored 0 both give 0.
        return getInt(key, 0);
    }

    /** 存储一个Int的数值 */
    public static void putInt(String key, int value) {
        putInt(key, value, TCameraApplication.getAppContext());
    }

    /** 存储一个Int的数值 */
    public static void putInt(String key, int value, Context context) {

        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /** 存储一个String的数值 */
    public static void putString(String key, String value) {
        putString(key, value, TCameraApplication.getAppContext());
    }

    /** 存储一个String的数值 */
    public static void putString(String key, String value, Context context) {

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value)
                .commit();
    }

    /** 获取int值 */
    public static int getInt(String key, int defValue) {

        return getInt(key, defValue, TCameraApplication.getAppContext());
    }

    /** 获取int值 */
    public static int getInt(String key, int defValue, Context context) {
        int ret = 0;
        // The initial 0 is always overwritten. A missing key returns defValue, and a key holding a
        // non-int value makes SharedPreferences throw ClassCastException.
        ret = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
        return ret;
    }

    /** 获取String值 */
    public static String getString(String key, String defValue) {

        return getString(key, defValue, TCameraApplication.getAppContext());
    }

    /** 获取String值 */
    public static String getString(String key, String defValue, Context context) {
        String ret = "";
        ret = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
        return ret;
    }

    public static void putString3(String key, String value) {
        // Behaves exactly like putString(key, value) with the application context.
        putString(key, value);
    }
}

/*
 * Stores a single first-entry flag in private shared preferences; it reads true until
 * setFirstEnter writes a value, and commit writes that value synchronously.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Context;

import com.meltavex.photo.android.base.TCameraApplication;

public class PhotoEditPrefs {
    public static String prefsName = "PhotoEditActivityHelper";

    public static void setFirstEnter(boolean isFirstEnter) {
        TCameraApplication.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean("isFirstEnter", isFirstEnter).commit();
    }

    public static boolean isFirstEnter() {
        return TCameraApplication.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("isFirstEnter", true);
    }

}

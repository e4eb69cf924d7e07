package com.meltavex.pfiwth.photo.android.htytCY;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app-protection shell's entry class (the real one comes with the shell, not with
 * the app's sources). The launcher hands it its base context before loading libstate, and routes
 * back presses on the splash screen to it; the splash is not left by back, so the press is taken
 * and nothing else happens.
 */
public final class Wc {

    private static Context context;

    private Wc() {
    }

    public static void setContext(Context base) {
        context = base;
    }

    public static void onBackPressed(Activity activity) {
    }
}

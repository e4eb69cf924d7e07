/* Stand-in for ShareSDK (a third-party sign-in service): only the members the app calls; it reaches no network. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static Context context;
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * Any name gets a Platform, made once and kept; ShareSDK gives null for a name it does not
     * know.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(context, name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /** Usage statistics for the SDK's maker: nothing is sent. */
    public static void logDemoEvent(int event, Platform platform) {
    }
}

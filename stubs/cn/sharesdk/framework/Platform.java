/* Stand-in for ShareSDK (a third-party sign-in service): only the members the app calls; it reaches no network.
 * showUser signs in through the platform's client app and then reads the user's profile from the platform's server;
 * neither is reachable here, so the listener hears an error, from a worker thread as with the real SDK. */
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores account and never calls onComplete, while ShareSDK ends a successful sign-in in
     * onComplete with the profile.
     */
    public void showUser(String account) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, ACTION_USER_INFOR,
                        new IllegalStateException(name + " sign-in is not available here"));
            }
        }).start();
    }
}

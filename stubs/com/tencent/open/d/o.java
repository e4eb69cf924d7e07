/* Stand-in for the Tencent QQ open SDK (a sign-in and share service, obfuscated build names): only the members the app calls; it reaches no network. */
package com.tencent.open.d;

import android.os.Handler;
import android.os.Looper;

public class o {
    private static Handler handler;

    /** The SDK's handler on the main thread. */
    public static synchronized Handler a() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}

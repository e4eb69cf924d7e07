/* Stand-in for the app-protection shell's native bridge (the shell is the host's, not the app's): only the members
 * the app calls. Back simply closes the activity, as the platform's own onBackPressed does. */
package com.meltavex.app.photo.android.shell;

import android.app.Activity;

public class NativeBridge {

    public static void onBackPressed(Activity activity) {
        activity.finish();
    }
}

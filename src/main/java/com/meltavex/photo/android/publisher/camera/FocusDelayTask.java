/*
 * Runnable that scheduleFocus posts one second ahead; it runs autoFocus with whatever callback the
 * manager holds at that moment.
 */
package com.meltavex.photo.android.publisher.camera;

import android.util.Log;

class FocusDelayTask implements Runnable {
    final CameraManager manager;

    FocusDelayTask(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Log.d("CameraManager", "focusDelay run");
        this.manager.autoFocus(this.manager.autoFocusCallback);
    }
}

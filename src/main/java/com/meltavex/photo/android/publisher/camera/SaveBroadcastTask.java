/*
 * TimerTask scheduled 50 ms ahead by sendSaveBroadcast. It runs on its Timer's thread and calls
 * sendSaveBroadcast again with the same result and list, which forms the retry loop.
 */
package com.meltavex.photo.android.publisher.camera;

import java.util.ArrayList;
import java.util.TimerTask;

class SaveBroadcastTask extends TimerTask {
    final CameraManager manager;
    final boolean success;
    final ArrayList results;

    SaveBroadcastTask(CameraManager manager, boolean success, ArrayList results) {
        this.manager = manager;
        this.success = success;
        this.results = results;
    }

    @Override
    public void run() {
        this.manager.sendSaveBroadcast(this.success, this.results);
    }
}

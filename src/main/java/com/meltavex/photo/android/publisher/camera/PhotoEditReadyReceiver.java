/*
 * Receiver for the receiver-ready action, registered by CameraManager's constructor. The first
 * broadcast sets receiverReady, so pending and later save broadcasts go out without further 50 ms
 * retries. It then detaches itself from the manager's context.
 */
package com.meltavex.photo.android.publisher.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.photo.android.utils.CommonUtils;

class PhotoEditReadyReceiver extends BroadcastReceiver {
    final CameraManager manager;

    PhotoEditReadyReceiver(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.logWithCaller("onReceiver, PhotoEditActivity receiver ready");
        this.manager.receiverReady = true;
        // This unregisters the receiver once; a later unregisterReadyReceiver call finds none.
        this.manager.context.unregisterReceiver(this.manager.readyReceiver);
        this.manager.readyReceiver = null;
    }
}

/*
 * Closes the held gallery activity whenever a broadcast reaches this receiver, and skips finish()
 * when the activity is already finishing.
 */
package com.meltavex.photo.android.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {

    final GalleryActivity activity;

    FinishReceiver(GalleryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}

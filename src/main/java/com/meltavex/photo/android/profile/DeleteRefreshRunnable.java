/*
 * UI-thread step posted by DeletePhotoReceiver; it reads the fragment fields the receiver has just
 * changed.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

/**
 * Reattaches the adapter on the UI thread and shows the empty tip once the last photo is gone.
 */
class DeleteRefreshRunnable implements Runnable {
    final DeletePhotoReceiver receiver;

    DeleteRefreshRunnable(DeletePhotoReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        this.receiver.fragment.listView.setAdapter(this.receiver.fragment.photoWallAdapter);
        // Only an exact zero shows the tip; this code never hides it.
        if (this.receiver.fragment.photoCount == 0) {
            this.receiver.fragment.emptyTipLayout.setVisibility(View.VISIBLE);
        }
    }
}

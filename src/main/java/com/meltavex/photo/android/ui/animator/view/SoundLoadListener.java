/*
 * Connects a SoundPool load-complete event to GetCardDialog.playSound. The sound plays only when
 * the load succeeded and the dialog can still be reached.
 */
package com.meltavex.photo.android.ui.animator.view;

import android.media.SoundPool;

import java.lang.ref.WeakReference;

/**
 * Plays the card sound once the pool has loaded it.
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    /**
     * Held weakly so that a pending load does not keep the dialog reachable. Once the dialog is
     * collected, the callback does nothing.
     */
    final WeakReference dialog;

    SoundLoadListener(GetCardDialog cardDialog) {
        dialog = new WeakReference(cardDialog);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        GetCardDialog cardDialog = (GetCardDialog) dialog.get();
        // status 0 is a successful load
        if (cardDialog != null && status == 0) {
            cardDialog.playSound();
        }
    }
}

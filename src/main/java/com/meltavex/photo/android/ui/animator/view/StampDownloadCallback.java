/*
 * Turns every sticker-group event into a refresh of GetCardDialog's sticker button. The dialog is
 * held weakly, so events that arrive after it is gone are dropped.
 */
package com.meltavex.photo.android.ui.animator.view;

import com.meltavex.photo.android.publisher.photo.stamp.StampGroupInfo;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupListener;

import java.lang.ref.WeakReference;

/**
 * Follows the download of a card's sticker group (start, each stamp, end) and refreshes the
 * dialog's sticker button each time. Holds the dialog weakly, like the dialog's other callbacks.
 */
class StampDownloadCallback implements StampGroupListener {

    /**
     * Held weakly, so an active listener never keeps the dialog in memory.
     */
    final WeakReference dialog;

    StampDownloadCallback(GetCardDialog cardDialog) {
        dialog = new WeakReference(cardDialog);
    }

    /**
     * All three events call this refresh and ignore their group argument. A null from get() means
     * the dialog has been collected, and the event is skipped.
     */
    private void refresh() {
        GetCardDialog cardDialog = (GetCardDialog) dialog.get();
        if (cardDialog != null) {
            cardDialog.updateStampButton();
        }
    }

    @Override
    public void onGroupPreview(StampGroupInfo group) {
        refresh();
    }

    @Override
    public void onGroupDismiss(StampGroupInfo group) {
        refresh();
    }

    @Override
    public void onGroupSelected(StampGroupInfo group) {
        refresh();
    }
}

/*
 * Toggles the share icons for the selected card. Running animations are cancelled first; then the
 * layer that is visible is hidden, or the hidden one is shown.
 */
package com.meltavex.photo.android.card;

import android.view.View;

/**
 * The share button of the detail layer: opens or closes the share icons, the sticker row for a
 * card with stickers, the fanned icons otherwise.
 */
class ShareRunnable implements Runnable {

    final CardAchievementFragment fragment;

    ShareRunnable(CardAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.cancelAnimations();
        // With no card selected, the plain share layout is used.
        if (fragment.selectedCard != null && fragment.selectedCard.hasChart) {
            if (fragment.shareLayoutWithStickers.getVisibility() == View.VISIBLE) {
                fragment.hideStickerShareButtons();
            } else {
                fragment.showStickerShareButtons();
            }
        } else if (fragment.shareLayout.getVisibility() == View.VISIBLE) {
            fragment.hideShareButtons();
        } else {
            // The layout is made visible and raised above its siblings before its icons animate,
            // so they are drawn on top.
            fragment.shareLayout.setVisibility(View.VISIBLE);
            fragment.shareLayout.bringToFront();
            fragment.showShareButtons();
        }
    }
}

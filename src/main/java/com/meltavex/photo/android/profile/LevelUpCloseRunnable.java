/*
 * Runs on the UI thread after LevelUpCloseClickListener posts it, reaches the fragment through
 * that listener, and undoes what DoubtRunnable does.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;

/**
 * Closes the "more" panel and leaves status-bar overlay mode if the host activity supports it.
 */
class LevelUpCloseRunnable implements Runnable {
    final LevelUpCloseClickListener clickListener;

    LevelUpCloseRunnable(LevelUpCloseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Only a BaseStatusBarActivity host has an overlay mode to exit.
        if (this.clickListener.fragment.getActivity() instanceof BaseStatusBarActivity) {
            ((BaseStatusBarActivity) this.clickListener.fragment.getActivity()).exitOverlayMode();
        }
        // GONE rather than INVISIBLE, so the panel stops taking layout space as well as being
        // hidden.
        this.clickListener.fragment.getMoreExLayout.setVisibility(View.GONE);
    }
}

/*
 * Runs on the UI thread after DoubtClickListener posts it, and reaches the fragment through that
 * listener's field. LevelUpCloseRunnable undoes both steps.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;

/**
 * Opens the "more" panel and enters status-bar overlay mode when the host supports it.
 */
class DoubtRunnable implements Runnable {
    final DoubtClickListener clickListener;

    DoubtRunnable(DoubtClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Only a BaseStatusBarActivity host has an overlay mode to enter.
        if (this.clickListener.fragment.getActivity() instanceof BaseStatusBarActivity) {
            ((BaseStatusBarActivity) this.clickListener.fragment.getActivity()).enterOverlayMode();
        }
        // The panel is shown for any host activity; only the overlay step depends on the
        // activity's type.
        this.clickListener.fragment.getMoreExLayout.setVisibility(View.VISIBLE);
    }
}

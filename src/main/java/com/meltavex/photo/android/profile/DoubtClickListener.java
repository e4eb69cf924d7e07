/*
 * Click handler that hands the panel-open work to DoubtRunnable on the UI thread.
 * LevelUpCloseClickListener is its counterpart and hides the same panel.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

/**
 * Posts the panel-open work to the UI thread of the host activity.
 */
class DoubtClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    DoubtClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Throws NullPointerException if the fragment is detached, since getActivity() is then
        // null.
        this.fragment.getActivity().runOnUiThread(new DoubtRunnable(this));
    }
}

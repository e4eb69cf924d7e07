/*
 * Click handler that hides the more panel by posting LevelUpCloseRunnable to the host's UI thread.
 * DoubtClickListener mirrors it and shows the same panel.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

/**
 * Posts the panel-close work to the UI thread of the host activity.
 */
class LevelUpCloseClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    LevelUpCloseClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Throws NullPointerException if the fragment is detached, since getActivity() is then
        // null.
        this.fragment.getActivity().runOnUiThread(new LevelUpCloseRunnable(this));
    }
}

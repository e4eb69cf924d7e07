/*
 * Click handler that keeps its ProfileFragment and, when clicked, finishes that fragment's host
 * activity.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

/**
 * Closes the host activity, leaving this screen.
 */
class BackClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    BackClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}

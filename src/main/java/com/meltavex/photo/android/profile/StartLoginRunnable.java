/*
 * Touches only the fragment's two login layouts, so it has to run on the UI thread that owns those
 * views.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

/**
 * Swaps the unlogged layout for the in-progress layout while a login is under way.
 */
class StartLoginRunnable implements Runnable {
    final ProfileFragment fragment;

    StartLoginRunnable(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.unloginLayout.setVisibility(View.GONE);
        this.fragment.duringLoginLayout.setVisibility(View.VISIBLE);
    }
}

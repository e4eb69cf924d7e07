package com.meltavex.photo.android.profile;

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
        this.fragment.unloginLayout.setVisibility(8);
        this.fragment.duringLoginLayout.setVisibility(0);
    }
}

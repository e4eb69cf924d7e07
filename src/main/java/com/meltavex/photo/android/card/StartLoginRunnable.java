/*
 * Runs when a third-party login starts. It only swaps the two layouts, and StopLoginRunnable swaps
 * them back when the login ends.
 */
package com.meltavex.photo.android.card;

import android.view.View;

/**
 * Swaps the logged-out prompt for the "logging in" layout while a third-party login runs.
 */
class StartLoginRunnable implements Runnable {

    final CardAchievementFragment fragment;

    StartLoginRunnable(CardAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.unloginLayout.setVisibility(View.GONE);
        fragment.duringLoginLayout.setVisibility(View.VISIBLE);
    }
}

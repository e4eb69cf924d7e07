/*
 * Hides the logging-in layout and then chooses between the card list and the logged-out prompt.
 */
package com.meltavex.photo.android.card;

import android.view.View;

import com.meltavex.photo.android.utils.DeviceInfo;

/**
 * Ends the "logging in" layout: a user who is now logged in gets the card list, one who is not
 * gets the logged-out prompt again.
 */
class StopLoginRunnable implements Runnable {

    final CardAchievementFragment fragment;

    StopLoginRunnable(CardAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.duringLoginLayout.setVisibility(View.GONE);
        // A nonzero DeviceInfo.userId counts as logged in. In that case pull-to-refresh is enabled
        // and the cards are loaded again.
        if (DeviceInfo.userId != 0) {
            fragment.unloginLayout.setVisibility(View.GONE);
            fragment.pullToRefreshList.setRefreshEnabled(true);
            fragment.refreshCardsIfLoggedIn();
        } else {
            fragment.unloginLayout.setVisibility(View.VISIBLE);
        }
    }
}

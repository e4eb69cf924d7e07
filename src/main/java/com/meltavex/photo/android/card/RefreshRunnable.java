/*
 * When run, it asks the fragment's adapter to redraw its rows, and does nothing while the adapter
 * has not been built yet.
 */
package com.meltavex.photo.android.card;

/**
 * Runs when a pull on the card list has been answered: the rows are redrawn from the adapter's
 * current cards.
 */
class RefreshRunnable implements Runnable {

    final CardAchievementFragment fragment;

    RefreshRunnable(CardAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

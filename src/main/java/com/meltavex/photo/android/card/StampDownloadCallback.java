/*
 * Every group event, whichever it is, leads to the same refresh of the use button, so the button
 * follows each step of the download.
 */
package com.meltavex.photo.android.card;

import com.meltavex.photo.android.publisher.photo.stamp.StampGroupInfo;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupListener;

/**
 * Follows the download of the selected card's sticker group (start, each stamp, end) and
 * refreshes the use button each time.
 */
class StampDownloadCallback implements StampGroupListener {

    final CardAchievementFragment fragment;

    StampDownloadCallback(CardAchievementFragment fragment) {
        this.fragment = fragment;
    }

    private void refresh() {
        // Skips the refresh when no card is selected or the fragment has left its activity, since
        // the button text needs both the card and an activity.
        if (fragment.selectedCard != null && fragment.getActivity() != null) {
            fragment.updateUseButton();
        }
    }

    @Override
    public void onGroupPreview(StampGroupInfo group) {
        refresh();
    }

    @Override
    public void onGroupDismiss(StampGroupInfo group) {
        refresh();
    }

    @Override
    public void onGroupSelected(StampGroupInfo group) {
        refresh();
    }
}

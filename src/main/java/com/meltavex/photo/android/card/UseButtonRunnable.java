package com.meltavex.photo.android.card;

import com.meltavex.pfiwth.photo.android.R;

/**
 * Shows how much of the selected card's sticker group is downloaded, as a percentage.
 */
class UseButtonRunnable implements Runnable {

    final CardAchievementFragment fragment;

    UseButtonRunnable(CardAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int total = fragment.selectedCard.stampGroup.stampCount;
        // A group with no stamps would divide by zero, and getString needs an attached activity,
        // so either case returns early.
        if (total <= 0 || fragment.getActivity() == null) {
            return;
        }
        // Multiplying before dividing keeps integer precision: 3 of 8 stamps gives 300 / 8 = 37.
        int percent = fragment.selectedCard.stampGroup.downloadedCount.get() * 100 / total;
        fragment.cardUseButton.setText(fragment.getActivity().getString(R.string.card_detail_download_progress, percent));
    }
}

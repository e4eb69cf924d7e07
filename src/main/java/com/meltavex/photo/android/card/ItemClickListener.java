/*
 * Fills the card detail layer from the tapped card and shows it. The card is found as
 * cardItems[index][subIndex], where each row is a list of CardInfo. The chosen card becomes
 * fragment.selectedCard, which the use button, share button and download callbacks all read.
 */
package com.meltavex.photo.android.card;

import android.view.View;

import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;

import java.util.List;

/**
 * A tap on a lit card opens its detail layer: name, large picture, story and unlock texts, and
 * for a card with a sticker group its two sticker thumbnails and the use button, whose state the
 * CardLoadTask then brings up to date.
 */
class ItemClickListener extends CardClickListener {

    final CardAchievementFragment fragment;

    ItemClickListener(CardAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardClick(int index, int subIndex) {
        // A null list or a row index out of range returns before anything changes, so the previous
        // selection stays.
        if (fragment.cardItems == null || index < 0 || index >= fragment.cardItems.size()) {
            return;
        }
        List row = (List) fragment.cardItems.get(index);
        if (subIndex < 0 || subIndex >= row.size()) {
            return;
        }
        CardInfo card = (CardInfo) row.get(subIndex);
        fragment.selectedCard = card;
        fragment.cardDetailTitle.setText(card.name);
        fragment.cardDetailPic.load(card.largeLightUrl);
        fragment.cardDetailDescribe1.setText(card.introduction);
        fragment.cardDetailDescribe2.setText(card.lightIntro);
        // Both share layers are closed here, so a newly opened card never shows the previous
        // card's share icons.
        fragment.shareLayout.setVisibility(View.GONE);
        fragment.shareLayoutWithStickers.setVisibility(View.GONE);
        if (card.hasChart) {
            fragment.cardDetailStickers.setVisibility(View.VISIBLE);
            fragment.cardDetailStickers1.load(card.chartThumbUrl1);
            fragment.cardDetailStickers2.load(card.chartThumbUrl2);
            fragment.cardUseButton.setVisibility(View.VISIBLE);
            // Sets the button to the state known now, before the background task runs.
            fragment.updateUseButton();
            new CardLoadTask(fragment).execute(new Void[0]);
        } else {
            fragment.cardDetailStickers.setVisibility(View.GONE);
            fragment.cardUseButton.setVisibility(View.GONE);
        }
        // Only status-bar activities get the cover color; any other host is left as it is.
        if (fragment.getActivity() instanceof BaseStatusBarActivity) {
            ((BaseStatusBarActivity) fragment.getActivity()).applyCoverColor();
        }
        fragment.cardDetailLayout.setVisibility(View.VISIBLE);
    }
}

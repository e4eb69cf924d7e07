/*
 * Click handler on the profile page that logs an operation event, then opens the achievement
 * screen in a generic host activity. The log entry is committed before the launch, so it is
 * recorded even if the launch throws.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.card.CardAchievementFragment;

/**
 * Logs the action through OplogFacade, then opens CardAchievementFragment inside a
 * TerminalActivity.
 */
class CardAchievementClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    CardAchievementClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The entry is built with a chained setter and committed before the screen opens.
        OplogFacade.obtain("Tg").setLparam("Bb").commit();
        // Null is passed because this screen needs no arguments.
        TerminalActivity.start(this.fragment.getActivity(), CardAchievementFragment.class, null);
    }
}

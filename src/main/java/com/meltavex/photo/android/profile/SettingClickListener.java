/*
 * Tied to one fragment: each click asks TerminalActivity.start to host SettingsFragment, using
 * whatever activity the fragment has at the time of the click.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.settings.SettingsFragment;

/**
 * Opens SettingsFragment in a TerminalActivity with no arguments.
 */
class SettingClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    SettingClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TerminalActivity.start(this.fragment.getActivity(), SettingsFragment.class, null);
    }
}

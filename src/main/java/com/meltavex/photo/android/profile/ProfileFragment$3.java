package com.meltavex.photo.android.profile;

import android.view.View;

import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.settings.SettingsFragment;

/**
 * Opens SettingsFragment in a TerminalActivity with no arguments.
 */
class ProfileFragment$3 implements View.OnClickListener {
    final ProfileFragment fragment;

    ProfileFragment$3(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TerminalActivity.start(this.fragment.getActivity(), SettingsFragment.class, null);
    }
}

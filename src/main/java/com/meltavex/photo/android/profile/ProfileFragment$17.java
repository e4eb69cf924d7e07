package com.meltavex.photo.android.profile;

import android.view.View;

/**
 * Click handler with an empty body; clicks on this view do nothing.
 */
class ProfileFragment$17 implements View.OnClickListener {
    final ProfileFragment fragment;

    ProfileFragment$17(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}

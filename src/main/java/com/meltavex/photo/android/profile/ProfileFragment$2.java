package com.meltavex.photo.android.profile;

import android.view.View;

/**
 * Closes the host activity, leaving this screen.
 */
class ProfileFragment$2 implements View.OnClickListener {
    final ProfileFragment fragment;

    ProfileFragment$2(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}

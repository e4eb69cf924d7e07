package com.meltavex.photo.android.profile;

import android.view.View;

class ProfileFragment$6 implements View.OnClickListener {
    final ProfileFragment fragment;

    ProfileFragment$6(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}

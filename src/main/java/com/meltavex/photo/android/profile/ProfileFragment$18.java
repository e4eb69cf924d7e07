package com.meltavex.photo.android.profile;

import android.view.View;

/**
 * Posts the panel-open work to the UI thread of the host activity.
 */
class ProfileFragment$18 implements View.OnClickListener {
    final ProfileFragment fragment;

    ProfileFragment$18(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Throws NullPointerException if the fragment is detached, since getActivity() is then
        // null.
        this.fragment.getActivity().runOnUiThread(new ProfileFragment$18$1(this));
    }
}

/*
 * Keeps a ProfileFragment that onClick never uses. Registering it as a click listener still makes
 * the view clickable and takes its clicks.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

/**
 * Click handler with an empty body; clicks on this view do nothing.
 */
class ImgLayoutClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    ImgLayoutClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Click handler on the empty-gallery tip that asks the fragment to start a photo publish, passing
 * a Bundle of gallery options.
 */
package com.meltavex.photo.android.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.photo.android.publisher.photo.PhotoPublishLauncher;

/**
 * Starts a single-photo pick with gallery filter mode 2, using request code 10013.
 */
class EmptyTipClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    EmptyTipClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The bundle carries only the filter mode and the single-photo flag. publishPhoto receives
        // it along with the cap, 0 and the request code.
        Bundle bundle = new Bundle();
        bundle.putInt("gallery_filter_mode", 2);
        bundle.putBoolean("is_single_photo", true);
        // The cap comes from PhotoPublishLauncher even though only one photo is requested.
        this.fragment.publishPhoto(PhotoPublishLauncher.getMaxCount(), bundle, 0, 10013);
    }
}

/*
 * Runs against the fragment's views, so it belongs on the UI thread; for each view it does the
 * opposite of what UserInfoUpdateRunnable shows.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

import java.util.ArrayList;

/**
 * Switches the view to logged out, dropping the head image and any loaded photos.
 */
class StopLoginRunnable implements Runnable {
    final ProfileFragment fragment;

    StopLoginRunnable(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Passing null removes the drawable, so no earlier user's picture stays on screen.
        this.fragment.headImage.setImageDrawable(null);
        this.fragment.pullToRefreshListView.setVisibility(View.GONE);
        this.fragment.listView.setVisibility(View.GONE);
        this.fragment.duringLoginLayout.setVisibility(View.GONE);
        this.fragment.unloginLayout.setVisibility(View.VISIBLE);
        // Gives the fragment a new empty list and hands it to the adapter, so the adapter no
        // longer holds the old photos.
        this.fragment.photoList = new ArrayList();
        this.fragment.photoWallAdapter.setPhotos(this.fragment.photoList);
    }
}

/*
 * Bound to one ProfileFragment: any broadcast empties its photoList and then calls refreshProfile,
 * without reading the intent.
 */
package com.meltavex.photo.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Clears the loaded photos before refreshing, so the refreshed result replaces the old list
 * instead of adding to it.
 */
class UpdateListReceiver extends BroadcastReceiver {
    final ProfileFragment fragment;

    UpdateListReceiver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // clear() keeps the same list object, whereas StopLoginRunnable assigns a new one.
        this.fragment.photoList.clear();
        this.fragment.refreshProfile();
    }
}

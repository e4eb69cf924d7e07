/*
 * Keeps the fragment given at construction, so one receiver serves one fragment instance, and any
 * broadcast it is registered for ends in that fragment's stopLogin.
 */
package com.meltavex.photo.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reacts to a broadcast by calling stopLogin on the fragment; the intent's contents are ignored.
 */
class LogoutReceiver extends BroadcastReceiver {
    final ProfileFragment fragment;

    LogoutReceiver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.stopLogin();
    }
}

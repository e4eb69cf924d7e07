/*
 * Touch listener that keeps its ProfileFragment but never uses it. Because onTouch returns true,
 * every event counts as handled, so the attached view's own click handling never runs.
 */
package com.meltavex.photo.android.profile;

import android.view.MotionEvent;
import android.view.View;

/**
 * Blocks touches on the view this is attached to from passing through to views underneath.
 */
class GetMoreExTouchListener implements View.OnTouchListener {
    final ProfileFragment fragment;

    GetMoreExTouchListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    // Consumes every touch so it does not reach the views underneath.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

/*
 * Touch listener that consumes every event by returning true, so the view's own touch handling
 * never runs.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.MotionEvent;
import android.view.View;

class PhotoEditActivity$16 implements View.OnTouchListener {
    final PhotoEditActivity activity;

    PhotoEditActivity$16(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

/*
 * Touch listener that consumes no event: returning false lets the view's normal touch handling run
 * unchanged.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.MotionEvent;
import android.view.View;

class PhotoEditActivity$17 implements View.OnTouchListener {
    final PhotoEditActivity activity;

    PhotoEditActivity$17(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

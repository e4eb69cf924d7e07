/*
 * Global-layout listener that builds a new TipView and stores it in the activity's
 * filterGuidePopup field on every layout pass, but only while the activity's hasLayoutListener
 * flag is true.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.ViewTreeObserver;

import com.meltavex.photo.android.ui.view.TipView;

class PhotoEditActivity$10 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PhotoEditActivity activity;

    PhotoEditActivity$10(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onGlobalLayout() {
        if (this.activity.hasLayoutListener) {
            this.activity.filterGuidePopup = new TipView(this.activity);
        }
    }
}

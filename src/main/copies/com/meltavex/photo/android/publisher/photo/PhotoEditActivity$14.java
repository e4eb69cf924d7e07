/*
 * Runnable that fades the activity's progress text out over 500 ms and sets it to GONE. It does
 * nothing while the activity is finishing or the text view is null. The alpha animation is created
 * on the first run, stored on the activity and reused after that.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.animation.AlphaAnimation;

class PhotoEditActivity$14 implements Runnable {
    final PhotoEditActivity activity;

    PhotoEditActivity$14(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void run() {
        if (this.activity != null && !this.activity.isFinishing() && this.activity.progressText != null) {
            if (this.activity.alphaAnimation == null) {
                this.activity.alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                this.activity.alphaAnimation.setDuration(500);
            }
            this.activity.progressText.clearAnimation();
            this.activity.progressText.startAnimation(this.activity.alphaAnimation);
            this.activity.progressText.setVisibility(8);
        }
    }
}

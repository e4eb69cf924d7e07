/*
 * Fades out the activity's progress text and hides it, reusing one AlphaAnimation stored on the
 * activity across calls.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.View;
import android.view.animation.AlphaAnimation;

class HideProgressRunnable
	implements
		Runnable 
{
	/**
	 * Owner of progressText and progressFadeAnimation, which this runnable reads and fills on
	 * first use.
	 */
	final PhotoBeautyActivity activity;

	HideProgressRunnable(PhotoBeautyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Posted with a delay, so it may run after the activity has begun finishing.
		if (activity == null || 
        		activity.isFinishing() || 
        		activity.progressText == null) {
            return;
        }
        
        // Made once and reused: a 500ms fade from opaque to clear.
        if (activity.progressFadeAnimation == null) {
        	activity.progressFadeAnimation = new AlphaAnimation(1, 0);
        	activity.progressFadeAnimation.setDuration(500);
        }
        
        // Clearing first stops a fade still running from an earlier call, so the shared animation
        // starts again from fully opaque.
        activity.progressText.clearAnimation();
        activity.progressText.startAnimation(activity.progressFadeAnimation);
        // Set to GONE at once; the fade still plays because the animation is running on the view.
        activity.progressText.setVisibility(View.GONE);
    }
}

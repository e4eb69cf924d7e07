/*
 * Horizontal scroll listener that switches the stamp-library entry between a small form and a big
 * form as the horizontal list scrolls. At the start of the list it shows the small form or hides
 * the whole entry. At the end it slides the big form in once. Anywhere in between it shows the
 * small form. It writes directly to three layout fields of the activity, so those views must exist
 * before the first scroll callback.
 */
package com.meltavex.photo.android.publisher.photo;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meltavex.photo.android.publisher.view.AbsHListView;
import com.meltavex.photo.android.publisher.view.HScrollListener;
import com.meltavex.photo.android.utils.DensityUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

class PhotoEditActivity$11 implements HScrollListener {
    final PhotoEditActivity activity;

    PhotoEditActivity$11(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onScrollStateChanged(AbsHListView hListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsHListView hListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Filled with screen coordinates, where index 0 holds the x position.
        int[] location = new int[2];
        if (firstVisibleItem == 0) {
            View view = hListView.getChildAt(0);
            if (view != null) {
                view.getLocationOnScreen(location);
                Log.i("wlf", "location[0] = " + location[0]);
                // The threshold is 5dp - (75dp + 2.5dp - 30dp), about -42.5dp in pixels. The small
                // entry shows only once the first child's left edge has moved at least that far
                // past the screen's left edge; otherwise the whole entry is hidden.
                if (location[0] <= DensityUtils.dpToPx(5.0f) - (((DensityUtils.dpToPx(75.0f) + DensityUtils.dpToPx(2.5f)) - DensityUtils.dpToPx(30.0f)))) {
                    this.activity.stampLibLayout.setVisibility(0);
                    this.activity.stampLibBigLayout.setVisibility(8);
                    this.activity.stampLibSmallLayout.setVisibility(0);
                    return;
                }
                this.activity.stampLibLayout.setVisibility(8);
            }
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
            hListView.getChildAt(hListView.getChildCount() - 1).getLocationOnScreen(location);
            if (Math.abs(location[0] - (DeviceInfo.shortSide - DensityUtils.dpToPx(85.0f))) <= DensityUtils.dpToPx(3.0f) && this.activity.stampLibBigLayout.getVisibility() != 0) {
                // Slides in from 75dp to the left over 400 ms, and fill-after holds the end
                // position once the animation finishes.
                Animation animation = new TranslateAnimation((float) (0 - DensityUtils.dpToPx(75.0f)), (float) DensityUtils.dpToPx(0.0f), 0.0f, 0.0f);
                animation.setDuration(400);
                animation.setFillAfter(true);
                this.activity.stampLibLayout.setVisibility(0);
                this.activity.stampLibSmallLayout.setVisibility(8);
                this.activity.stampLibBigLayout.setVisibility(0);
                this.activity.stampLibBigLayout.clearAnimation();
                this.activity.stampLibBigLayout.startAnimation(animation);
            }
        } else {
            this.activity.stampLibLayout.setVisibility(0);
            this.activity.stampLibBigLayout.clearAnimation();
            this.activity.stampLibBigLayout.setVisibility(8);
            this.activity.stampLibSmallLayout.setVisibility(0);
        }
    }
}

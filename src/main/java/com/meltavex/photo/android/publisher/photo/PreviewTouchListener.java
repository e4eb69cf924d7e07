/*
 * Reads three bitmaps from the activity on every touch, so it always shows whichever ones are
 * current at that moment.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holding the preview shows the original photo; letting go shows the preview, or the base image if
 * there is no preview.
 */
class PreviewTouchListener implements View.OnTouchListener {

	final PhotoBeautyActivity activity;

	PreviewTouchListener(PhotoBeautyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.previewImage.setImageBitmap(activity.originalBitmap);
			// Returning true for down is needed to receive the matching up or cancel.
			return true;
		case MotionEvent.ACTION_UP:
		// Cancel is treated like up, so an interrupted gesture does not leave the original on
		// screen.
		case MotionEvent.ACTION_CANCEL:
			if (activity.currentBitmap != null) {
				activity.previewImage.setImageBitmap(activity.currentBitmap);
			} else {
				activity.previewImage.setImageBitmap(activity.baseBitmap);
			}
			return true;
		}
		// Moves and any other actions return false and change nothing.
		return false;
	}
}

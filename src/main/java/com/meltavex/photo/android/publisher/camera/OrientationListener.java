/*
 * Turns device orientation readings into the nearest multiple of 90 degrees, stores that value on
 * the CameraManager, and forwards the raw reading to it.
 */
package com.meltavex.photo.android.publisher.camera;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
	final CameraManager activity;

	public OrientationListener(CameraManager activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		Log.d("CameraOrientation", "onOrientationChanged orientation = " + orientation);
		
		
		// Rounds to the nearest quarter turn: 100 gives 145 / 90 * 90 = 90, and 350 gives 360 %
		// 360 = 0.
		activity.currentOrientation = (((orientation + 45) / 90 * 90)) % 360;
		Log.d("CameraOrientation", "onOrientationChanged mCurrentOrientation = " + activity.currentOrientation);
		activity.updateOrientation(orientation);
	}
}

/*
 * The same detection call as FaceDetectRunnable on the current base bitmap, but no toast is shown
 * when no faces come back.
 */
package com.meltavex.photo.android.publisher.photo;

class FaceRedetectRunnable
	implements
		Runnable 
{
	/**
	 * Redetects faces after the base image changes so later tools use the new image.
	 */
	final PhotoBeautyActivity activity;

	FaceRedetectRunnable(PhotoBeautyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.faceDetector.detect(activity.baseBitmap); // 五官识别
	}
}

/*
 * First face detection for the beauty screen: detect runs on the activity's base bitmap, and a
 * null or empty face list ends in a toast.
 */
package com.meltavex.photo.android.publisher.photo;

import com.meltavex.photo.android.utils.CommonUtils;

class FaceDetectRunnable
	implements
		Runnable 
{
	/**
	 * Runs on a worker thread; detect fills faceDetector.faces.
	 */
	final PhotoBeautyActivity activity;

	FaceDetectRunnable(PhotoBeautyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.faceDetector.detect(activity.baseBitmap); // 五官识别
		// No faces found: warn that some tools may have no effect.
		if(activity.faceDetector.faces == null || activity.faceDetector.faces.isEmpty()){
			CommonUtils.showToast("未识别到五官，可能有些操作会没有效果，建议您更换照片后再次尝试", true);
		}
	}
}

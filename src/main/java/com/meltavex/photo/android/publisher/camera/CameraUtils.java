/*
 * Static helpers for the android.hardware.Camera API that pick a camera id by facing, map face
 * coordinates onto a view, and check the platform version.
 */
package com.meltavex.photo.android.publisher.camera;

import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;

public class CameraUtils {
	/**
	 * Returns the first id whose facing matches, else 0, even when no camera exists.
	 */
	public static int findCameraIdByFacing(int facing) {
		int numberOfCameras = CameraUtils.getCameraCount();
		for (int id = 0; id < numberOfCameras; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(id, info);
			if (info.facing == facing) {
				return id;
			}
		}
		return 0;
	}

	public static void setFaceMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
		// Camera face coordinates span -1000 to 1000, hence 2000; unmirrored and unrotated on a
		// 1080-wide view, x = 1000 maps to 1000 * 1080 / 2000 + 540 = 1080.
		float focusWidth = 2000f;
		float focusHeight = 2000f;
		matrix.setScale(mirror ? -1 : 1, 1);
		matrix.postRotate(displayOrientation);
		matrix.postScale(viewWidth / focusWidth, viewHeight / focusHeight);
		matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
	}

	public static boolean isFroyoOrLater() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isIceCreamSandwichOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static int getCameraCount() {
		return Camera.getNumberOfCameras();
	}
}

package com.meltavex.filter.gpuimage.camera;

import android.content.Context;

/**
 * The gallery's name for the camera settings store ("camera_setting").
 */
public class CameraSettings extends com.meltavex.filter.gpuimage.settings.CameraSettings {

	public CameraSettings(Context context) {
		super(context);
	}
}

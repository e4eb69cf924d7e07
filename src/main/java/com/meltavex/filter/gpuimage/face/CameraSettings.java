package com.meltavex.filter.gpuimage.face;

import android.content.Context;

/**
 * The camera manager's name for the camera settings store ("camera_setting").
 */
public class CameraSettings extends com.meltavex.filter.gpuimage.settings.CameraSettings {

	public CameraSettings(Context context) {
		super(context);
	}
}

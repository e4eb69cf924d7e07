/*
 * The single entry point that runs a network detection, given an Android context and the caller's
 * details.
 */
package com.meltavex.networkdetection.probe;

import android.content.Context;

import com.meltavex.networkdetection.model.DetectionCallback;

/**
 * 网络探测的入口.
 */
public interface DetectCallback {
	void detect(Context context, DetectionCallback callback);
}

package com.meltavex.photo.android.ui.gallery;

/**
 * Callback for gesture-driven image changes: panning, zooming around a focus point, combined pan,
 * zoom and rotation, and fling velocities.
 */
public interface ImageTransformListener {

	public void onTranslate(float dx, float dy);

	public void onZoom(float factor, float focusX, float focusY);
	public void onTransform(float dx, float dy, float factor, float degrees);

	public void onFling(float vX, float vY);
}

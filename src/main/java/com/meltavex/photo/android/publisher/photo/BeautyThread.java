/*
 * Runs one beauty pass off the UI thread. It asks the activity's face detector for a filter for
 * the current beautyType and beautyParams, renders baseBitmap through gpuFilter into
 * currentBitmap, and posts the result to the preview image. It reads and writes these
 * PhotoBeautyActivity fields directly. Whatever happens, it clears the activity's processing flag,
 * hides the progress view and re-enables the seek bar.
 */
package com.meltavex.photo.android.publisher.photo;

import android.util.Log;
import android.view.View;

import com.meltavex.filter.gpuimage.ImageFilter;

class BeautyThread extends Thread {
	final PhotoBeautyActivity activity;

	BeautyThread(PhotoBeautyActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			Log.d("PhotoBeautyActivity", "BeautyThread mFilterType = "
					+ this.activity.beautyType
					+ " progress = "
					+ this.activity.beautyParams
							.getLevel(this.activity.beautyType));
			// A null filter skips rendering, but the finally block still restores the controls.
			ImageFilter filter = this.activity.faceDetector.applyBeauty(
					this.activity.beautyParams, this.activity.beautyType);
			if (filter != null) {
				this.activity.gpuFilter.setInput(this.activity.baseBitmap);
				this.activity.gpuFilter.setProcessor(filter);
				this.activity.currentBitmap = this.activity.gpuFilter.render();
				// Views may only be changed on the UI thread, so the preview update is posted
				// there.
				this.activity.runOnUiThread(new Runnable() {
					public void run() {
						if (activity.currentBitmap != null) {
							Log.d("PhotoBeautyActivity",
									"BeautyThread mResultBitmap != null");
							activity.previewImage
									.setImageBitmap(activity.currentBitmap);

						} else {
							Log.e("PhotoBeautyActivity",
									"BeautyThread mResultBitmap == null");
						}
					}
				});
			}
		} catch (Throwable e) {
			e.printStackTrace();

		} finally {
			// This is cleared in finally so that a failed or skipped render still allows the next
			// pass.
			this.activity.processing.set(false);
			this.activity.runOnUiThread(new Runnable() {

				public void run() {
					activity.previewProgress.setVisibility(View.GONE);
					activity.editSeekBar.setEnabled(true);

				}
			});

		}

	}
}

/*
 * Callbacks NotifyHandler makes for a run: start, failure, and the finished bitmap.
 */
package com.meltavex.photo.android.publisher.photo;

import android.graphics.Bitmap;

public interface PhotoListener {

	void onStart2();
	
	void onError();
	
	void onResult(Bitmap b);
	
	
}

/*
 * Closes the loader's activity when loading its thumbnail throws.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

/**
 * Posted to the main thread so a failed load finishes the activity on that thread.
 */
class ThumbLoadFailRunnable implements Runnable {

	final ThumbLoadRunnable loader;

	ThumbLoadFailRunnable(ThumbLoadRunnable loader) {
		this.loader = loader;
	}

	public void run() {
		loader.activity.finish();
	}
}

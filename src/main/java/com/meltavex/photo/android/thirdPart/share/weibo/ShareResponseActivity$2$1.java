package com.meltavex.photo.android.thirdPart.share.weibo;

/**
 * Posted to the main thread so a failed load finishes the activity on that thread.
 */
class ShareResponseActivity$2$1 implements Runnable {

	final ShareResponseActivity$2 loader;

	ShareResponseActivity$2$1(ShareResponseActivity$2 paramShareResponseActivity) {
		this.loader = paramShareResponseActivity;
	}

	public void run() {
		loader.activity.finish();
	}
}

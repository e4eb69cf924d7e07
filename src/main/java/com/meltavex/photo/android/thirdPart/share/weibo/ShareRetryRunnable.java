/*
 * Re-runs a share from the values stored on a ShareResponseActivity.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

// 这里加了个失败的自动重试机制
class ShareRetryRunnable implements Runnable {
	
	final ShareResponseActivity activity;

	/**
	 * Holds the finishing activity only to read the share fields and the already raised count.
	 */
	ShareRetryRunnable(ShareResponseActivity shareResponseActivity) {
		this.activity = shareResponseActivity;
	}

	public void run() {
		// Passes thumbnail, description and title in that order, with the activity's current
		// shareCount.
		ShareResponseActivity.startShareWithCount(activity,
				activity.thumbUrl,
				activity.description,
				activity.title,
				activity.shareCount);
	}
}

/*
 * Main-thread follow-up to a finished single-stamp download. It tells the StampListener the stamp
 * changed, then relabels the dialog's left button as downloaded with no click listener. Each step
 * is skipped when its target is null.
 */
package com.meltavex.photo.android.publisher.export;

import com.meltavex.pfiwth.photo.android.R;

class SingleDownloadDoneRunnable implements Runnable {
	final SingleDownloadListener downloadListener;

	SingleDownloadDoneRunnable(SingleDownloadListener downloadListener2) {
		downloadListener = downloadListener2;
	}

	public void run() {
		if (downloadListener.stampListener != null)
			downloadListener.stampListener.onStampUpdated(downloadListener.stamp);
		if (downloadListener.photoDialog != null) {
			downloadListener.photoDialog.setLeftButtonRes(
					R.string.status_downloaded, -1, -1, null);
		}
	}
}

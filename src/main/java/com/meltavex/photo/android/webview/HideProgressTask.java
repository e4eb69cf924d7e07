/*
 * Runnable that hides the held activity's progress bar when run, and does nothing if the bar is
 * still null.
 */
package com.meltavex.photo.android.webview;

import android.view.View;

class HideProgressTask implements Runnable {

	final CommonWebViewActivity activity;

	HideProgressTask(CommonWebViewActivity baseWebActivity) {
		activity = baseWebActivity;
	}

	public void run() {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}

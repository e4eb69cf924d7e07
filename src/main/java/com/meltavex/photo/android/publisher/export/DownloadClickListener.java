/*
 * Left-button handler of the stamp dialog. A click starts StampManager.ensureStampReady only while
 * the stamp's status is 1, and passes no StampListener, so completion only updates this dialog's
 * button.
 */
package com.meltavex.photo.android.publisher.export;

import android.view.View;

import com.meltavex.photo.android.publisher.photo.PhotoDialog;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

final class DownloadClickListener implements View.OnClickListener {
	final Stamp stamp;
	final PhotoDialog photoDialog;

	DownloadClickListener(Stamp stamp2, PhotoDialog photoDialog2) {
		stamp = stamp2;
		photoDialog = photoDialog2;
	}

	public void onClick(View v) {
		if (stamp.status == 1) {
			StampManager.ensureStampReady(stamp, photoDialog, null);
		}
	}
}

/*
 * Right-button handler of the stamp dialog, holding the stamp, the dialog and the listener for the
 * use action.
 */
package com.meltavex.photo.android.publisher.export;

import android.view.View;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.publisher.photo.PhotoDialog;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampListener;

final class UseStampClickListener implements View.OnClickListener {
	final Stamp stamp;
	final PhotoDialog photoDialog;
	final StampListener stampListener;

	UseStampClickListener(Stamp stamp2, PhotoDialog photoDialog2,
			StampListener stampListener2) {
		stamp = stamp2;
		photoDialog = photoDialog2;
		stampListener = stampListener2;
	}

	public void onClick(View v) {
		// A downloaded stamp closes the dialog and reports through UseStampRunnable in a later
		// main-handler message. Any other status runs ensureStampReady with this dialog and
		// listener instead, leaving the dialog open.
		if (stamp.status == 3) {
			photoDialog.dismiss();
			TCameraApplication.getHandler().post(new UseStampRunnable(this));
		} else {
			StampManager.ensureStampReady(stamp, photoDialog, stampListener);
		}

	}
}

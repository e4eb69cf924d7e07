/*
 * Close-button handler for the dialog built in StampManager.showStampDialog; a click dismisses the
 * dialog it was given.
 */
package com.meltavex.photo.android.publisher.export;

import android.view.View;

import com.meltavex.photo.android.publisher.photo.PhotoDialog;

final class DismissClickListener implements View.OnClickListener {

	final PhotoDialog photoDialog;

	DismissClickListener(PhotoDialog photoDialog2) {
		photoDialog = photoDialog2;
	}

	public void onClick(View v) {
		photoDialog.dismiss();
	}
}

/*
 * Closes the fragment's unlock dialog when its cancel button is tapped, but only while the dialog
 * is showing.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
	final StampGroupFragment fragment;
	DismissClickListener(StampGroupFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if (fragment.unlockDialog.isShowing()) {
			fragment.unlockDialog.dismiss();
		}
		
	}
}

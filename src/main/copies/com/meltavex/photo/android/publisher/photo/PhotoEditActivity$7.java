/*
 * Undoes the last step through the photo editor's undo controller when its view is clicked.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.View;

/**
 * @see com.meltavex.photo.android.publisher.photo.PhotoEditActivity
 */
class PhotoEditActivity$7 implements View.OnClickListener {
	final PhotoEditActivity activity;

	/**
	 * 默认构造器
	 * @param activity PhotoEditActivity
	 */
	PhotoEditActivity$7(PhotoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.undoController.undo();
	}
}

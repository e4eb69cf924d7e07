/*
 * Click listener that cancels the current editing session on the activity whenever its view is
 * clicked.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.View;

class PhotoEditActivity$18 implements View.OnClickListener {
    final PhotoEditActivity activity;

    PhotoEditActivity$18(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.cancelEditing();
    }
}

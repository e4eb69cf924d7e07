/*
 * Click listener that opens the stamp library on the enclosing edit activity each time the view it
 * is attached to is tapped.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.View;

class PhotoEditActivity$1 implements View.OnClickListener {
    final PhotoEditActivity activity;

    PhotoEditActivity$1(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openStampLibrary();
    }
}

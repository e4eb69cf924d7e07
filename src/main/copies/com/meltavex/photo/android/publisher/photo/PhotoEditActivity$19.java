/*
 * Click listener with an empty handler, so a click on its view triggers no action from here.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.View;

class PhotoEditActivity$19 implements View.OnClickListener {
    final PhotoEditActivity activity;

    PhotoEditActivity$19(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onClick(View v) {
    }
}

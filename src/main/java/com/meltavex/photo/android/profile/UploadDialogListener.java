/*
 * Click handler with an empty body, so a click on its view has no effect.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

class UploadDialogListener implements View.OnClickListener {
    final ProfileFragment fragment;

    UploadDialogListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Callback that CropImageView2 fires, passing itself, when the user taps it quickly.
 */
package com.meltavex.photo.android.ui.crop;

import android.view.View;

public interface CropChangeListener {
    void onCropChanged(View cropView);
}

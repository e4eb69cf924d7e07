/*
 * Broadcast receiver for the camera result. A failed result finishes the activity. A successful
 * one replaces the photo list from the intent and reloads the current photo and its bitmap. If the
 * bitmap loads, it shows it, rebuilds the renderer and size limits, refreshes the thumbnails and
 * reapplies the current filter settings.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.photo.android.publisher.camera.CameraManager;
import com.meltavex.photo.android.utils.CommonUtils;

class PhotoEditActivity$5 extends BroadcastReceiver {
    final PhotoEditActivity activity;

    PhotoEditActivity$5(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag defaults to false, so an intent without this extra is treated as a failure.
        boolean success = intent.getBooleanExtra(CameraManager.resultExtra, false);
        CommonUtils.logWithCaller("onReceive() success = " + success);
        if (!success) {
            this.activity.finish();
        } else {
            this.activity.photoInfoList = intent.getExtras().getParcelableArrayList(CameraManager.photoInfoListExtra);
            this.activity.currentPhotoPath = this.activity.loadCurrentPhoto();
            this.activity.sourceBitmap = PhotoEditActivity.access$6300(this.activity, true);
            // A null bitmap skips all of the display, renderer and thumbnail setup below.
            if (this.activity.sourceBitmap != null) {
                this.activity.originImageView.setImageBitmap(this.activity.sourceBitmap);
                PhotoEditActivity.access$7100(this.activity, false);
                this.activity.createRenderer();
                this.activity.computeMaxSize();
                if (this.activity.thumbAdapter != null) {
                    this.activity.thumbAdapter.setPhotos(this.activity.photoInfoList);
                }
                // Reapplies the filter type, filter progress, upload config, dark corner and face
                // blur values held on the activity.
                this.activity.gpuRenderer.applySettings(this.activity.filterType, this.activity.filterProgress, this.activity.uploadConfig, this.activity.darkCorner, this.activity.faceBlur);
            }
        }
    }
}

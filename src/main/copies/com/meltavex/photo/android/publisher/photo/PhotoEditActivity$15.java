/*
 * Save callback for one edited photo. On success it points the entry at photoIndex to the saved
 * path, refreshes the thumbnail strip and passes the updated model to the activity. On failure,
 * and on success while the activity is not finishing, it lowers savingCount by one and then calls
 * onPhotoSaveDone.
 */
package com.meltavex.photo.android.publisher.photo;

import android.util.Log;

import com.meltavex.photo.android.photo.model.PhotoInfoModel;

class PhotoEditActivity$15 implements PhotoEditSaveListener {
    final PhotoEditActivity activity;

    PhotoEditActivity$15(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onSuccess(String originPhotoPath, String savePath, int photoIndex) {
        Log.d("PhotoEditActivity", "saveEditedPhoto onSaveSuccess originPhotoPath = " + originPhotoPath + " savePath = " + savePath + " photoIndex = " + photoIndex);
        if (this.activity != null && !this.activity.isFinishing()) {
            if (!(this.activity.photoInfoList == null || this.activity.thumbAdapter == null)) {
                ((PhotoInfoModel) this.activity.photoInfoList.get(photoIndex)).photoId = savePath;
                this.activity.thumbAdapter.notifyDataSetChanged();
                PhotoEditActivity.access$5200(this.activity, (PhotoInfoModel) this.activity.photoInfoList.get(photoIndex));
            }
            // The counter is lowered before onPhotoSaveDone runs, so that method sees this save as
            // no longer in progress.
            this.activity.savingCount = this.activity.savingCount - 1;
            this.activity.onPhotoSaveDone();
        }
    }

    @Override
    public void onFailure() {
        Log.e("PhotoEditActivity", "saveEditedPhoto onSaveFailed");
        this.activity.savingCount = this.activity.savingCount - 1;
        this.activity.onPhotoSaveDone();
    }
}

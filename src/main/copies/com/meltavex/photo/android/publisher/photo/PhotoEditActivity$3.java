/*
 * Runnable that removes one stamp. It deletes the file at the stamp's localPath, then deletes the
 * stamp's record by id through a new StampStore using the application context. File.delete reports
 * failure by returning false rather than throwing, so the record is deleted whether or not the
 * file was.
 */
package com.meltavex.photo.android.publisher.photo;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

import java.io.File;

class PhotoEditActivity$3 implements Runnable {
    final PhotoEditActivity activity;
    final Stamp stamp;

    PhotoEditActivity$3(PhotoEditActivity photoEditActivity, Stamp stamp) {
        this.activity = photoEditActivity;
        this.stamp = stamp;
    }

    @Override
    public void run() {
        new File(this.stamp.localPath).delete();
        new StampStore().deleteStamp(TCameraApplication.getContext(), this.stamp.id);
    }
}

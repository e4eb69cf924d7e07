/*
 * Background task that reads the stamps of the group given by albumId through the activity's
 * stampDao, off the main thread. On the main thread, a non-null result goes to two activity
 * methods, each receiving its own ArrayList copy. A null result calls neither method.
 */
package com.meltavex.photo.android.publisher.photo;

import android.os.AsyncTask;

import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

import java.util.ArrayList;
import java.util.List;

class PhotoEditActivity$12 extends AsyncTask<Void, Void, List<Stamp>> {
    final PhotoEditActivity activity;
    final long albumId;

    PhotoEditActivity$12(PhotoEditActivity photoEditActivity, long j) {
        this.activity = photoEditActivity;
        this.albumId = j;
    }

    @Override
    protected List<Stamp> doInBackground(Void... arg0) {
        return this.activity.stampDao.listStampsByGroup(this.activity, this.albumId);
    }

    @Override
    protected void onPostExecute(List<Stamp> result) {
        if (result != null) {
            PhotoEditActivity.access$6700(this.activity, new ArrayList<>(result));
            PhotoEditActivity.access$7000(this.activity, new ArrayList<>(result));
        }
    }
}

/*
 * Loads one group's stamps by albumId on a background thread. Back on the main thread, it passes a
 * separate ArrayList copy of the result to each of two activity methods, so adding or removing
 * entries in one list leaves the other unchanged. A null result is ignored.
 */
package com.meltavex.photo.android.publisher.photo;

import android.os.AsyncTask;

import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

import java.util.ArrayList;
import java.util.List;

class PhotoEditActivity$13 extends AsyncTask<Void, Void, List<Stamp>> {
    final PhotoEditActivity activity;
    final long albumId;

    PhotoEditActivity$13(PhotoEditActivity photoEditActivity, long j) {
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

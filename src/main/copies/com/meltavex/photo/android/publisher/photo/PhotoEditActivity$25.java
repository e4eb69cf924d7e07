/*
 * Background task that reads the recent stamps through stampDao. On the main thread it passes them
 * to an activity method under group id -1 and then appends the same list to recentStamps.
 */
package com.meltavex.photo.android.publisher.photo;

import android.os.AsyncTask;

import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

import java.util.List;

class PhotoEditActivity$25 extends AsyncTask<Void, Void, List<Stamp>> {
    final PhotoEditActivity activity;

    PhotoEditActivity$25(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    protected List<Stamp> doInBackground(Void... arg0) {
        return this.activity.stampDao.listRecentStamps(this.activity);
    }

    @Override
    protected void onPostExecute(List<Stamp> result) {
        PhotoEditActivity.access$5100(this.activity, -1L, result);
        this.activity.recentStamps.addAll(result);
    }
}

/*
 * Background task that loads one group's stamps. On the main thread it selects the clicked stamp
 * in the top-level list, makes the child list visible, hands the result to the activity under the
 * group's id and caches it in stampGroupCache. A null result leaves the selection, the visibility
 * and the cache unchanged.
 */
package com.meltavex.photo.android.publisher.photo;

import android.os.AsyncTask;

import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

import java.util.List;

class PhotoEditActivity$27 extends AsyncTask<Void, Void, List<Stamp>> {
    final PhotoEditActivity activity;
    final long albumId;
    final Stamp stamp;

    PhotoEditActivity$27(PhotoEditActivity photoEditActivity, long j, Stamp stamp) {
        this.activity = photoEditActivity;
        this.albumId = j;
        this.stamp = stamp;
    }

    @Override
    protected List<Stamp> doInBackground(Void... arg0) {
        return this.activity.stampDao.listStampsByGroup(this.activity, this.albumId);
    }

    @Override
    protected void onPostExecute(List<Stamp> result) {
        if (result != null) {
            this.activity.stampListAdapter.setSelectedStamp(this.stamp);
            this.activity.stampListAdapter.setStamps(this.activity.stampList);
            if (!this.activity.stampChildListView.isShown()) {
                this.activity.stampChildListView.setVisibility(0);
            }
            PhotoEditActivity.access$5100(this.activity, this.albumId, result);
            this.activity.stampGroupCache.put(this.albumId, result);
        }
    }
}

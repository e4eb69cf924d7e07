/*
 * Both store queries run off the main thread; every change to stampList and the adapter happens in
 * onPostExecute on the main thread. stampIndex ends as 0 or 1, depending on whether any recent
 * stamps were found, and the filter step uses it to judge whether stampList holds more than its
 * leading fixed entries.
 */
package com.meltavex.photo.android.publisher.photo;

import android.os.AsyncTask;

import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Loads the stamps in the background and builds the full stamp list on the main thread. A "STAMP_OFTEN" entry goes at index 1 when recent
 * stamps exist, and stored stamps already present are dropped.
 */
class PhotoEditActivity$26 extends AsyncTask<Void, Void, Void> {
    final PhotoEditActivity activity;
    private ArrayList<Stamp> stampsItem;

    PhotoEditActivity$26(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        this.stampsItem = this.activity.stampDao.listStamps(this.activity);
        // pendingList is written on the background thread and read in onPostExecute, which runs
        // only after doInBackground returns.
        this.activity.pendingList = this.activity.stampDao.listRecentStamps(this.activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (this.activity.pendingList == null || this.activity.pendingList.size() <= 0) {
            this.activity.stampIndex = 0;
        } else {
            this.activity.stampIndex = 1;
            // The recent entry is inserted only when stampList already holds at least one item, so
            // index 1 is never past the end.
            if (this.activity.stampList.size() > 0) {
                Stamp recentStamp = new Stamp();
                recentStamp.name = "STAMP_OFTEN";
                this.activity.stampList.add(1, recentStamp);
                this.activity.stampList = PhotoEditActivity.removeDuplicates(this.activity.stampList);
            }
        }
        // Filtering runs only when stampList has entries beyond index stampIndex. For example,
        // with stampIndex 1 it needs at least three entries.
        if (this.activity.stampList.size() > this.activity.stampIndex + 1) {
            Iterator<Stamp> it = stampsItem.iterator();
            while (it.hasNext()) {
                Stamp stamp = it.next();
                // Entries with updateTime 0 are matched as single stamps and positive ones by
                // group, so a group already listed is not added a second time.
                if (stamp.updateTime == 0 && StampManager.containsStamp(this.activity.stampList, stamp)) {
                    it.remove();
                }
                if (stamp.updateTime > 0 && StampManager.containsSameGroup(this.activity.stampList, stamp)) {
                    it.remove();
                }
            }
        }
        // The remaining stored stamps go after the existing entries, then the adapter is refreshed
        // and the list scrolls to the default group.
        this.activity.stampList.addAll(stampsItem);
        this.activity.stampListAdapter.setStamps(this.activity.stampList);
        this.activity.scrollToDefaultGroup();
    }
}

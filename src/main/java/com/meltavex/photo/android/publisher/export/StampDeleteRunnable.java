/*
 * Run on a new thread by StampManager.deleteStampAsync; it calls StampStore.bumpInsertTime for the
 * stamp, using a fresh store on each run.
 */
package com.meltavex.photo.android.publisher.export;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

final class StampDeleteRunnable implements Runnable {
	final Stamp stamp;

	StampDeleteRunnable(Stamp stamp2) {
		stamp = stamp2;
	}

	public void run() {
		StampStore stampStore = new StampStore();
		stampStore.bumpInsertTime(TCameraApplication.getContext(), stamp);
	}
}

/*
 * Reconciles a stamp with its stored record off the main thread, then continues on the main
 * thread. doInBackground hands off to resolveStampPath, and onPostExecute hands off to
 * onStampResolved. Depending on hasDialog, the result either opens the stamp dialog or goes
 * straight to StampManager.ensureStampReady.
 */
package com.meltavex.photo.android.publisher.export;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampListener;

import java.io.File;

final class StampLoadTask extends AsyncTask<Void, Void, String>{
	final Stamp stamp;
	final boolean hasDialog;
	final StampListener stampListener;
	final Activity activity;

	StampLoadTask(Stamp stamp2, boolean hasDialog2,
			StampListener stampListener2, Activity activity2) {
		stamp = stamp2;
		hasDialog = hasDialog2;
		stampListener = stampListener2;
		activity = activity2;
	}

	protected String resolveStampPath(Void... params) {
		StampStore stampStore = new StampStore();
		String localPath = stampStore.getLocalPath(TCameraApplication.getContext(),
				stamp.id);
		// A recorded path whose file is gone is a stale record, so the record is deleted and null
		// is returned. Otherwise, including when no path is recorded, the record is updated from
		// the stamp.
		if (!TextUtils.isEmpty(localPath) && !new File(localPath).exists()) {
			stampStore.deleteStamp(TCameraApplication.getContext(), stamp.id);
			localPath = null;
		} else {
			stampStore.updateStamp(TCameraApplication.getContext(), stamp);
		}
		return localPath;
	}

	protected void onStampResolved(String localPath) {
		super.onPostExecute(localPath);
		// Only a non-empty path marks the stamp as downloaded. Otherwise status and localPath keep
		// their earlier values, and the dialog's left label then depends on that earlier status.
		if (!TextUtils.isEmpty(localPath)) {
			stamp.status = 3;
			stamp.localPath = localPath;
		}
		if (hasDialog) {
			StampManager.showStampDialog(stamp, stampListener, activity);
		} else {
			StampManager.ensureStampReady(stamp, null, stampListener);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return resolveStampPath(params);
	}

	@Override
	protected void onPostExecute(String localPath) {
		onStampResolved(localPath);
	}
}

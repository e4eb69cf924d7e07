/*
 * Download callback for one stamp outside a group. On success it marks the stamp downloaded and
 * persists it with StampStore on the calling thread, then posts SingleDownloadDoneRunnable to the
 * main handler. The listener or the dialog may be null, since DownloadClickListener and
 * StampLoadTask each pass null for one of them.
 */
package com.meltavex.photo.android.publisher.export;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.publisher.photo.PhotoDialog;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampListener;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.download.DownloadListener;
import com.meltavex.photo.android.utils.download.DownloadRequest;

final class SingleDownloadListener implements DownloadListener {
	final Stamp stamp;
	final StampListener stampListener;
	final PhotoDialog photoDialog;

	SingleDownloadListener(Stamp stamp2, StampListener stampListener2,
			PhotoDialog photoDialog2) {
		stamp = stamp2;
		stampListener = stampListener2;
		photoDialog = photoDialog2;
	}

	public void onAdded(DownloadRequest request) {
	}

	public void onProgress(DownloadRequest request, int totalBytes, int downloadedBytes) {
	}

	public void onFinished(DownloadRequest finishedRequest) {
		// Status 3 and the save path are set before saving so that the stored record points at the
		// downloaded file.
		stamp.status = 3;
		stamp.localPath = finishedRequest.savePath;
		StampStore stampStore = new StampStore();
		stampStore.saveStamp(TCameraApplication.getContext(), stamp);
		TCameraApplication.getHandler().post(new SingleDownloadDoneRunnable(this));
	}

	public void onError(DownloadRequest request) {
		// Failure only shows a fixed toast; the stamp keeps its previous status and no UI runnable
		// is posted.
		CommonUtils.showToast("\u4e0b\u8f7d\u5931\u8d25", false);
	}
}

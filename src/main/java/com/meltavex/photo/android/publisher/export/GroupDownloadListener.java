/*
 * Download callback for one stamp of a group. Each stamp of the group gets its own instance, but
 * all of them share groupInfo.downloadedCount, which both this class and
 * StampManager.ensureGroupStampReady increment. A finished download persists the stamp and then
 * posts a start, progress or finish runnable to the main handler for the StampGroupListener.
 */
package com.meltavex.photo.android.publisher.export;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupInfo;
import com.meltavex.photo.android.publisher.photo.stamp.StampGroupListener;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.download.DownloadListener;
import com.meltavex.photo.android.utils.download.DownloadRequest;

final class GroupDownloadListener implements DownloadListener {
	final StampGroupInfo groupInfo;
	final StampGroupListener listener;
	final Stamp stamp;

	GroupDownloadListener(StampGroupInfo groupInfo2, StampGroupListener listener2, Stamp stamp2) {
		groupInfo = groupInfo2;
		listener = listener2;
		stamp = stamp2;
	}

	public void onAdded(DownloadRequest request) {
		// Posts only while nothing has been counted yet. Stamps that ensureGroupStampReady finds
		// already on disk are counted first, and in that case no start notice is posted.
		if (groupInfo.downloadedCount.get() == 0) {
			TCameraApplication.getHandler().post(new GroupDownloadStartRunnable(this));
		}
	}

	public void onProgress(DownloadRequest request, int totalBytes, int downloadedBytes) {
	}

	public void onFinished(DownloadRequest finishedRequest) {
		stamp.status = 3;
		stamp.localPath = finishedRequest.savePath;
		stamp.isNewChart = false;
		StampStore stampStore = new StampStore();
		stampStore.saveStamp(TCameraApplication.getContext(), stamp);
		groupInfo.downloadedCount.getAndIncrement();
		CommonUtils.logInfo("stampqbb",
				(new StringBuilder("groupId:")).append(groupInfo.groupId).append(", downloadedCount:")
						.append(groupInfo.downloadedCount.get()).toString());
		// The comparison uses the count after incrementing. With stampCount 3, the first and
		// second finishes post progress and the third posts the finish runnable; a count above
		// stampCount posts nothing.
		if (groupInfo.downloadedCount.get() == groupInfo.stampCount) {
			TCameraApplication.getHandler().post(new GroupDownloadFinishRunnable(this));
		} else if (groupInfo.downloadedCount.get() < groupInfo.stampCount) {
			TCameraApplication.getHandler().post(new GroupDownloadProgressRunnable(this));
		}
	}

	/**
	 * A failed stamp leaves its status and the shared count unchanged and only shows a toast.
	 */
	public void onError(DownloadRequest request) {
		CommonUtils.showToastWithDefaultContext(R.string.xiaotie_wu_wangluo, false);
	}
}

/*
 * Posted after each finished group download that leaves the count below the stamp count; it
 * forwards the group info to onGroupDismiss when a listener exists.
 */
package com.meltavex.photo.android.publisher.export;

class GroupDownloadProgressRunnable implements Runnable {
	final GroupDownloadListener groupListener;

	GroupDownloadProgressRunnable(GroupDownloadListener groupListener2) {
		groupListener = groupListener2;
	}

	public void run() {
		if (groupListener.listener != null) {
			groupListener.listener.onGroupDismiss(groupListener.groupInfo);
		}
	}
	
}

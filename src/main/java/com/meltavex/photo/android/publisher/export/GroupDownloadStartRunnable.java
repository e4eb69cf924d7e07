/*
 * Posted when a group request is added before any stamp has been counted; it forwards the group
 * info to onGroupPreview when a listener exists.
 */
package com.meltavex.photo.android.publisher.export;

class GroupDownloadStartRunnable implements Runnable {
	final GroupDownloadListener groupListener;

	GroupDownloadStartRunnable(GroupDownloadListener groupListener2) {
		groupListener = groupListener2;
	}

	public void run() {
		if (groupListener.listener != null) {
			groupListener.listener.onGroupPreview(groupListener.groupInfo);
		}
	}
}

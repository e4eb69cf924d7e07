/*
 * Posted to the main handler when a group's downloaded count reaches its stamp count; it reports
 * completion through onGroupSelected when a group listener exists.
 */
package com.meltavex.photo.android.publisher.export;

class GroupDownloadFinishRunnable implements Runnable {
	final GroupDownloadListener groupListener;

	GroupDownloadFinishRunnable(GroupDownloadListener groupListener2) {
		groupListener = groupListener2;
	}

	public void run() {
		if (groupListener.listener != null) {
			groupListener.listener.onGroupSelected(groupListener.groupInfo);
		}
	}
}

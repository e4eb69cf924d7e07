/*
 * Callbacks fired for one DownloadRequest: queued, progress against a total, finished, or failed.
 */
package com.meltavex.photo.android.utils.download;

public interface DownloadListener {

	public void onProgress(DownloadRequest request,int progress,int total);
	public void onFinished(DownloadRequest request);
	public void onError(DownloadRequest request);
	public void onAdded(DownloadRequest request);

	
}

/*
 * Runs a blocking file download off the calling thread by wrapping FileDownloader.downloadFileSync
 * in an AsyncTask; the constructor captures the url, target path, handler and cancel checker, and
 * doInBackground passes them through unchanged.
 */
package com.meltavex.http2;

import android.os.AsyncTask;

import com.meltavex.http.CancelChecker;
import com.meltavex.http.FileResponseHandler;

class DownloadTask extends AsyncTask {

	private String url;
	private String savePath;
	private FileResponseHandler callback;
	private CancelChecker cancelChecker;

	public DownloadTask(String url, String savePath, FileResponseHandler callback, CancelChecker cancelChecker) {
		super();
		this.url = url;
		this.savePath = savePath;
		this.callback = callback;
		this.cancelChecker = cancelChecker;
	}

	@Override
	protected Object doInBackground(Object... params) {
		FileDownloader.downloadFileSync(url, savePath, callback, cancelChecker);
		
		return null;
	}
	
}

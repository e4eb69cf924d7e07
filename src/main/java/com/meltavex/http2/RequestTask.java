/*
 * Runs one HttpRequest on whichever thread calls run: a cancel check, onStart, the HTTP call
 * through HttpSender, then onResponse or onCancel. run repeats performRequest after IOExceptions
 * that shouldRetry accepts, and calls onFinish once at the end.
 */
package com.meltavex.http2;

import android.os.SystemClock;

import java.io.IOException;

import org.apache.http.HttpResponse;

import com.meltavex.http.CancelChecker;
import com.meltavex.http.HttpRequest;
import com.meltavex.http.ProgressCallback;

class RequestTask implements Runnable {

	HttpRequest request;
	/**
	 * Counts attempts and is incremented before each one; shouldRetry refuses once the count
	 * reaches 2, so at most two attempts run.
	 */
	int retryCount = 0;

	RequestTask(HttpRequest request) {
		this.request = request;
	}

	private void performRequest() throws IOException {
		CancelChecker cancelChecker = request.getCancelChecker();
		ProgressCallback callback = request.getResponseHandler();
		// A non-null checker whose keepRunning is false cancels the request; true lets it run.
		if (cancelChecker != null && !cancelChecker.keepRunning()) {
			if (callback != null) {
				callback.onCancel();
			}
			return;
		}
		
		if (callback != null) {
			callback.onStart();
		}

		HttpResponse httpResponse = HttpSender.executeRequest(request.getUrl(),request.getMethod(), request.getHeaderMap(),request);

		// An interrupted thread gets neither onResponse nor onCancel; the checker is consulted
		// again because the request may have been cancelled while in flight.
		if (!Thread.currentThread().isInterrupted()) {
			if (cancelChecker == null || cancelChecker.keepRunning()) {
				if (callback != null) {
					callback.onResponse(httpResponse);
				}
			} else {
				if (callback != null) {
					callback.onCancel();
				}
			}
		}
	}

	/**
	 * Every type other than DONOT_RETRY retries, UNKNOWN included; each accepted retry first
	 * sleeps 1.5 seconds on the calling thread.
	 */
	private boolean shouldRetry(IOException e) {
		boolean retry = false;
		if (retryCount < 2) {
			RetryType type = RetryHandler.getRetryType(e);
			if (type != RetryType.DONOT_RETRY) {
				if(type == RetryType.RETRY){
					retry = true;
				}else{
					retry = true;
				}
			}
		}

		if (retry) {
			SystemClock.sleep(1500L);
		}

		return retry;
	}

	@Override
	public void run() {
		boolean retry = true;
		ProgressCallback callback = request.getResponseHandler();
		IOException cause;
		try {
			while (retry) {
				try {
					retryCount++;
					performRequest();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					cause = e;
					retry = shouldRetry(cause);
					if (!retry) {
						if (callback != null) {
							callback.onFailure(e, null);
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					if (callback != null) {
						callback.onFailure(e2, null);
					}
					retry = false;
				}
			}
		} finally {
			// runs once, after success, final failure or an unexpected throwable
			if(callback != null){
				callback.onFinish();
			}
		}
	}

}

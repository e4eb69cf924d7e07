/*
 * Hands out one lazily created AsyncHttpClient per Priority, each bound to its own thread pool.
 * Foreground and Normal pools have the same shape: three fixed threads fed by a TaskQueue, with a
 * discard-oldest policy that logs each rejection. Background uses a plain fixed pool of two
 * threads. Every pool thread runs at priority 4, one below Thread.NORM_PRIORITY.
 */
package com.meltavex.http2;

import android.util.Log;

import com.meltavex.http.Priority;
import com.meltavex.http.TaskQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpClientFactory {

	private static AsyncHttpClient normalClient;
	private static AsyncHttpClient foregroundClient;
	private static AsyncHttpClient backgroundClient;
	
	/**
	 * On rejection, DiscardOldestPolicy drops the oldest queued task and retries the new one, and
	 * only then is the rejection logged.
	 */
	private static ExecutorService foregroundExecutor = new ThreadPoolExecutor(3, 3, 0L,TimeUnit.MILLISECONDS,new TaskQueue(), new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			Thread th = new Thread(r);
			th.setPriority(4);
			return th;
		}
	},new ThreadPoolExecutor.DiscardOldestPolicy() {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
			super.rejectedExecution(r, e);
			Log.e("HttpClientFactory", "AsyncHttpClient.executor rejectedExecution(), e:" + e);
		}
		
	});

	private static ExecutorService normalExecutor = new ThreadPoolExecutor(3, 3, 0L,TimeUnit.MILLISECONDS,new TaskQueue(),new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			Thread th = new Thread(r);
			th.setPriority(4);
			return th;
		}
	},new ThreadPoolExecutor.DiscardOldestPolicy() {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
			super.rejectedExecution(r, e);
			Log.e("HttpClientFactory", "AsyncHttpClient.executor rejectedExecution(), e:" + e);
		}
		
	});
	
	private static ExecutorService backgroundExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			Thread th = new Thread(r);
			th.setPriority(4);
			return th;
		}
	});
	
	/**
	 * Returns the same pool that getOrCreateClient binds to that priority's client;
	 * HttpSender.submitAsync submits to it directly.
	 */
	public static ExecutorService getExecutor(Priority priority) {
		ExecutorService executor = null;
		switch (priority) {
		case Foreground:
			executor = foregroundExecutor;
			break;
		case Normal:
			executor = normalExecutor;
			break;
		case Background:
			executor = backgroundExecutor;
			break;
		}
		return executor;		
	}
	

	public static AsyncHttpClient getClient(Priority priority) {
		return getOrCreateClient(priority);		
	}
	
	/**
	 * Creates a priority's client on first use, attaches that priority's executor, and returns the
	 * cached instance afterwards.
	 */
	private static AsyncHttpClient getOrCreateClient(Priority priority) {
		AsyncHttpClient client = null;
		switch (priority) {
		case Foreground:
			if (foregroundClient == null) {
				foregroundClient = new AsyncHttpClient();
				foregroundClient.setExecutor(foregroundExecutor);
			}
			client = foregroundClient;
			break;
		case Normal:
			if (normalClient == null) {
				normalClient = new AsyncHttpClient();
				normalClient.setExecutor(normalExecutor);
			}
			client = normalClient;
			break;
		case Background:
			if (backgroundClient == null) {
				backgroundClient = new AsyncHttpClient();
				backgroundClient.setExecutor(backgroundExecutor);
			}
			client = backgroundClient;
			break;
		}
		return client;
	}
	
}

/*
 * A process-wide singleton routes each request to the shared AsyncHttpClient for its priority. For
 * each Context, it records weak references to the clients and HttpBitmapTask trackers handed out
 * for it, guarded by synchronizing on requestsByContext. sendRequest dispatches through getClient;
 * cancelRequest gets a tracker from getTracker and asks it to cancel the request.
 */
package com.meltavex.http2;

import android.content.Context;

import com.meltavex.http.HttpRequest;
import com.meltavex.http.Priority;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestManager {

	private static RequestManager instance;

	/**
	 * WeakHashMap from a Context to one mixed list holding weak references to both clients and
	 * trackers.
	 */
	private Map requestsByContext;

	private RequestManager() {
		requestsByContext = new WeakHashMap();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	protected AsyncHttpClient getClient(Context context, Priority priority) {
		AsyncHttpClient client = HttpClientFactory.getClient(priority);
		if (context != null) {
			synchronized (requestsByContext) {
				List clientList = (List) requestsByContext.get(context);

				if (clientList == null) {
					clientList = new LinkedList();
					requestsByContext.put(context, clientList);
				}

				clientList.add(new WeakReference(client));
			}
		}

		return client;
	}

	protected HttpBitmapTask getTracker(Context context) {
		HttpBitmapTask tracker = new HttpBitmapTask();
		if (context != null) {
			synchronized (requestsByContext) {
				List trackerList = (List) requestsByContext.get(context);

				if (trackerList == null) {
					trackerList = new LinkedList();
					requestsByContext.put(context, trackerList);
				}

				trackerList.add(new WeakReference(tracker));
			}
		}

		return tracker;
	}

	public void sendRequest(HttpRequest request) {
		if (request == null) {
			return;
		}
		AsyncHttpClient client = getClient(request.getContext(),request.getPriority());
		client.dispatch(request);

	}

	public void cancelRequest(HttpRequest request) {
		if (request == null) {
			return;
		}
		HttpBitmapTask tracker = getTracker(request.getContext());
		tracker.cancel(request);
	}

}

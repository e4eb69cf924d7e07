/*
 * Performs HTTP requests with HttpURLConnection and returns the result as an Apache HttpResponse.
 * executeRequest opens the connection and adds caller headers. configureMethod then sets the
 * method and writes any body, and executeRequest builds the status line, entity and headers.
 * submitAsync queues a RequestTask on the executor for the request's priority and records a weak
 * reference to its Future under the request's Context. executeNow runs the same task on the
 * caller's thread.
 */
package com.meltavex.http2;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import com.meltavex.http.HttpMethod;
import com.meltavex.http.HttpRequest;

public class HttpSender {

	/**
	 * Maps each Context to a list of weak references to the Futures it submitted; weak keys and
	 * weak values let both be garbage-collected when nothing else holds them.
	 */
	private static final Map futuresByContext = new WeakHashMap();

	/**
	 * Asking for identity encoding keeps the server from compressing the body, so the reported
	 * content length matches the bytes actually read.
	 */
	private static HttpURLConnection openConnection(URL url) throws IOException {

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setRequestProperty("Accept-Encoding", "identity");
		return connection;
	}

	/**
	 * getInputStream throws for error statuses, so the error stream is used instead, and the
	 * entity then carries the server's error body.
	 */
	private static HttpEntity buildEntity(HttpURLConnection connection) {
		BasicHttpEntity entity = new BasicHttpEntity();

		InputStream inputStream;
		try {
			inputStream = connection.getInputStream();
		} catch (IOException ioe) {
			inputStream = connection.getErrorStream();
		}

		entity.setContent(inputStream);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		return entity;
	}

	static HttpResponse executeSync(String url, HttpMethod method) {
		return executeSyncWithHeaders(url, method, null);
	}

	static HttpResponse executeSyncWithHeaders(String url, HttpMethod method,
			Map headers) {
		return executeRequest(url, method, headers, null);
	}

	/**
	 * A response code of -1 means no valid status line was read and is treated as an I/O failure.
	 * Only the first value of each response header is copied, and the null key holding the status
	 * line is skipped. Any Throwable, checked ones included, reaches the caller unchanged.
	 */
	static HttpResponse executeRequest(String url, HttpMethod method, Map headers, HttpRequest request) {
		try {
			HttpURLConnection connection = openConnection(new URL(url));
			if (headers != null) {
				for (Iterator it = headers.keySet().iterator(); it.hasNext();) {
					String key = (String) it.next();
					String value = (String) headers.get(key);
					connection.addRequestProperty(key, value);
				}
			}
			configureMethod(connection, method, request);

			int responseCode = connection.getResponseCode();
			if (responseCode == -1) {
				throw new IOException("Could not retrieve response code from HttpUrlConnection.");
			}
			ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
			StatusLine status = new BasicStatusLine(protocolVersion,
					connection.getResponseCode(),
					connection.getResponseMessage());
			HttpResponse response = new BasicHttpResponse(status);
			HttpEntity entity = buildEntity(connection);
			response.setEntity(entity);

			Map responseHeaders = connection.getHeaderFields();
			for (Iterator<Entry<String, List<String>>> entryIt = responseHeaders
					.entrySet().iterator(); entryIt.hasNext();) {
				Entry<String, List<String>> entry = entryIt.next();
				String name = entry.getKey();
				if (name == null) {
					continue;
				}
				List list = (List) entry.getValue();
				String value = (String) list.get(0);
				Header h = new BasicHeader(name, value);
				response.addHeader(h);
			}

			return response;
		} catch (Throwable e) {
			throw rethrowUnchecked(e);
		}
	}

	/**
	 * A null request is ignored. The Future is stored on the request in every case, but it is
	 * tracked in futuresByContext only when the request has a Context.
	 */
	public static void submitAsync(HttpRequest request) {
		if (request == null) {
			return;
		}
		ExecutorService executor = HttpClientFactory.getExecutor(request.getPriority());
		Future future = executor.submit(new RequestTask(request));
		Context context = request.getContext();
		request.setFuture(future);
		if (future != null && context != null) {
			List arrayList = (List) futuresByContext.get(context);
			if (arrayList == null) {
				arrayList = new LinkedList();
				futuresByContext.put(context, arrayList);
			}
			arrayList.add(new WeakReference(future));
		}
	}
	
	/**
	 * Marks the connection for output when an entity exists, adds a non-empty Content-Type, then
	 * streams the entity before executeRequest reads the response code.
	 */
	private static void writeBody(HttpURLConnection connection,  HttpRequest request) {
		try {
			if (request != null && request.getEntity() != null) {
				connection.setDoOutput(true);
			}
			String contentType = request.getContentType();
			if (!TextUtils.isEmpty(contentType)) {
				connection.addRequestProperty("Content-Type", contentType);
			}
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());

			request.getEntity().writeTo(out);
			out.close();
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * Only POST and PUT write a body; GET and DELETE send headers only.
	 */
	private static void configureMethod(HttpURLConnection connection,
			HttpMethod method, HttpRequest request) throws ProtocolException {
		switch(method){
			case Get:
				connection.setRequestMethod("GET");
				break;
			case Delete: 
				connection.setRequestMethod("DELETE");
				break;
			case Post:
				connection.setRequestMethod("POST");
				writeBody(connection,request);
				break;
			case Put:
				connection.setRequestMethod("PUT");
				writeBody(connection, request);
				break;
			default:
				throw new IllegalStateException("Unknown method type.");
		}
	}

	/**
	 * Runs the request, with its retries and callbacks, on the calling thread; nothing is recorded
	 * in futuresByContext.
	 */
	public static void executeNow(HttpRequest request) {
		if (request != null) {
			RequestTask r = new RequestTask(request);
			r.run();
		}
	}
	
	// rethrows any throwable, checked ones included, without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable paramThrowable) throws T {
		throw (T) paramThrowable;
	}

}

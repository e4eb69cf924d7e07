/*
 * Builds one com.meltavex.http call per photo API request. Its response handler turns every
 * outcome (a parsed reply, a server error object, an HTTP status or an unreadable body) into a
 * single JsonValue for the request's listener; error() builds the replies for failures.
 */
package com.meltavex.photo.http.wrapper;

import com.meltavex.http.ByteArrayResponseHandler;
import com.meltavex.http.HttpManager;
import com.meltavex.http.Priority;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;

import org.apache.http.client.HttpResponseException;

/**
 * Sends the photo API's requests through com.meltavex.http: a POST of the request's body (the signed
 * form, or for types 2 and 8 the multipart body made beforehand), read gunzipped when the parameters
 * ask for gz=compression. The reply, parsed by PhotoApi.parseResponse, goes once to the request's
 * listener on the sending thread; a failed request hands it an object with error_code and error_msg.
 */
public class HttpProviderWrapper {

	/**
	 * Created eagerly; the wrapper keeps no per-request fields, so one instance serves every call.
	 */
	private static final HttpProviderWrapper instance = new HttpProviderWrapper();

	public static HttpProviderWrapper getInstance() {
		return instance;
	}

	public void sendRequest(HttpRequest request) {
		sendRequest(request, false);
	}

	/** Every caller gives isLocal false: the request goes to the server. */
	public void sendRequest(final HttpRequest request, boolean isLocal) {
		// Types 2 and 8 are posted as multipart with a fixed boundary, so their body must already
		// use that boundary; all other types are posted as a URL-encoded form.
		String contentType = request.getType() == 2 || request.getType() == 8
				? "multipart/form-data; boundary=FlPm4LpSXsE" : "application/x-www-form-urlencoded";
		com.meltavex.http.HttpRequest call = HttpManager.post2(null, request.getUrl(), new ByteArrayResponseHandler() {
			// Makes answer deliver at most one reply, even if the handler reports both success and
			// failure.
			private boolean answered;

			@Override
			public void onSuccess(Object body) {
				JsonValue value = PhotoApi.parseResponse((byte[]) body, request);
				// A body that doesn't parse becomes an error with code -1.
				answer(value != null ? value : error(-1, R.string.HttpProviderWrapper_java_2));
			}

			@Override
			public void onFailure(Throwable e, Object body) {
				// A failure whose body is a JSON object passes the server's own object on.
				// Otherwise the code is the HTTP status, e.g. 404, or -1 for errors that carry no
				// status.
				JsonValue value = body instanceof byte[] ? PhotoApi.parseResponse((byte[]) body, request) : null;
				if (!(value instanceof JsonObject)) {
					value = e instanceof HttpResponseException
							? error(((HttpResponseException) e).getStatusCode(), R.string.HttpProviderWrapper_java_3)
							: error(-1, R.string.HttpProviderWrapper_java_1);
				}
				answer(value);
			}

			private void answer(JsonValue value) {
				// With no listener the reply is dropped and answered stays false.
				if (!answered && request.getListener() != null) {
					answered = true;
					request.getListener().onResponse(request, value);
				}
			}
		}, Priority.Normal, null, null, contentType, null);
		call.setEntity(new ProgressByteArrayEntity(this, request.getBody())).setAsync(request.isCancelled());
		// The request is given its call before enqueue starts it.
		request.setCall(call);
		call.enqueue(false);
	}

	/**
	 * Message text comes from the application context's resources, so TCameraApplication must
	 * already be set up.
	 */
	private static JsonObject error(long code, int message) {
		JsonObject error = new JsonObject();
		error.putLong("error_code", code);
		error.putString("error_msg", TCameraApplication.getContext().getString(message));
		return error;
	}
}

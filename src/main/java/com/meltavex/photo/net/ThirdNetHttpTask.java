/*
 * Runs one blocking GET in doInBackground and sorts the outcome in onPostExecute. The IOException
 * is carried from the background thread to the main thread in the error field, since
 * doInBackground can only return the text.
 */
package com.meltavex.photo.net;

import android.os.AsyncTask;

import com.meltavex.http.ByteArrayResponseHandler;
import com.meltavex.photo.android.thirdPart.share.common.ShareCallback;
import com.meltavex.photo.json.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a sign-in service's url (its path and query on the API's host) and hands the reply's text to
 * the callback on the main thread: onProgress with the JSON text, onWarning when the reply is no JSON
 * object or carries an errcode, onException when the request fails.
 */
public class ThirdNetHttpTask extends AsyncTask<String, Void, String> {

	private final ShareCallback callback;

	private IOException error;

	public ThirdNetHttpTask(ShareCallback callback) {
		this.callback = callback;
	}

	static String get(String url) throws IOException {
		// The url is first passed through PhotoApi.onApiHost; both timeouts are 30 s.
		HttpURLConnection connection = (HttpURLConnection) new URL(PhotoApi.onApiHost(url)).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		try {
			byte[] bytes = ByteArrayResponseHandler.readBytes(connection.getInputStream());
			if (bytes == null) {
				throw new IOException("No reply from " + url);
			}
			// Read as UTF-8 whatever charset the reply declares.
			return new String(bytes, "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			// Only the first url is fetched.
			return get(urls[0]);
		} catch (IOException e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback == null) {
			return;
		}
		// JsonObject.parse returns null for a null result, so a failed fetch needs no separate
		// guard here.
		JsonObject reply = JsonObject.parse(result);
		// The stored error is checked first, so a failed fetch always ends in onException.
		if (error != null) {
			callback.onException(error);
		} else if (reply == null || reply.has("errcode")) {
			callback.onWarning(result);
		} else {
			callback.onProgress(result);
		}
	}
}

/*
 * Fetches a token over HTTP on a background thread and stores it in SettingsStore when the reply
 * carries a non-empty one. The reply string is parsed as JSON by PhotoApi, and any I/O failure is
 * only logged.
 */
package com.meltavex.photo.net;

import android.os.AsyncTask;

import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;

import java.io.IOException;

/**
 * GETs an IM token for the device (its path and query on the API's host) and stores the reply's
 * "token" in the settings, where the push registration reads it.
 */
public class TokenFetchTask extends AsyncTask<String, Void, Void> {

	@Override
	protected Void doInBackground(String... urls) {
		try {
			// Only the first URL is used. The reply text is turned into UTF-8 bytes before
			// PhotoApi parses it.
			JsonValue reply = PhotoApi.parseResponse(ThirdNetHttpTask.get(urls[0]).getBytes("UTF-8"), null);
			// A reply that is not a JSON object gives no token, the same as a missing "token" key.
			String token = reply instanceof JsonObject ? ((JsonObject) reply).getString("token") : null;
			// A missing or empty token leaves the token already stored unchanged.
			if (token != null && token.length() > 0) {
				SettingsStore.getInstance().setToken(token);
			}
		} catch (IOException e) {
			// A failed fetch only prints the stack trace; the task returns null either way.
			e.printStackTrace();
		}
		return null;
	}
}

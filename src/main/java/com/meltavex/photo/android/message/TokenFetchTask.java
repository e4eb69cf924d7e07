/*
 * Downloads a JSON reply on a background thread, then on the UI thread stores its token and
 * registers it for push. doInBackground returns the body as text, or null on any failure.
 * onPostExecute goes on only for a JSON object with a non-empty token.
 */
package com.meltavex.photo.android.message;

import android.os.AsyncTask;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonFactory;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.PhotoApi;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the IM token from the URL that PhotoApi.requestImToken builds, stores it, and then
 * registers it for push the way AutoStarter does, so the Talk connection can start.
 */
public class TokenFetchTask extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... urls) {
		try {
			// Only urls[0] is used, passed through PhotoApi.onApiHost. The connect timeout is 5000
			// ms, and no read timeout is set.
			HttpURLConnection connect = (HttpURLConnection) new URL(PhotoApi.onApiHost(urls[0])).openConnection();
			connect.setConnectTimeout(5 * 1000);
			// Any status other than 200 gives null, and the body is not read.
			if (connect.getResponseCode() != 200) {
				return null;
			}
			InputStream is = connect.getInputStream();
			byte[] data = CommonUtils.readStreamToBytes(is);
			CommonUtils.closeQuietly(is);
			return data == null ? null : new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result, or a parsed value that is not a JsonObject, ends here with an error log.
		JsonValue value = result == null ? null : JsonFactory.parse(result);
		if (!(value instanceof JsonObject)) {
			Log.e("token", "im_token请求失败");
			return;
		}
		String token = ((JsonObject) value).getString("token");
		if (token == null || token.equals("")) {
			return;
		}
		SettingsStore.getInstance().setToken(token);
		// Push registration happens only when the default account loads; the token is stored
		// either way.
		if (CommonUtils.loadDefaultAccount(TCameraApplication.getInstance())) {
			PhotoApi.addPushToken(new TokenRegister());
		}
	}
}

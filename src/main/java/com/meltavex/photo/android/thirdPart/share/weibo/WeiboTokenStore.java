/*
 * Saves the uid, the token and the absolute expiry time under fixed keys in a private preferences
 * file. It rebuilds an Oauth2AccessToken from them later. loadToken turns the stored expiry back
 * into the seconds-left form that parseAccessToken reads.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences, so that a later share need not authorize again.
 */
public class WeiboTokenStore {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	public static void saveToken(Context context, Oauth2AccessToken token) {
		// Silently does nothing for a null context or token.
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
		// commit writes synchronously, on the calling thread.
		editor.commit();
	}

	/**
	 * The stored token, with the time it has left; its token is empty when none was saved.
	 */
	public static Oauth2AccessToken loadToken(Context context) {
		if (context == null) {
			// Only a null context gives null; otherwise a token is always built.
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Bundle values = new Bundle();
		values.putString(KEY_UID, pref.getString(KEY_UID, ""));
		values.putString(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
		// The expiry is treated as epoch milliseconds, so one stored an hour ahead gives 3600.
		// With nothing stored, 0 minus now gives a large negative count.
		long secondsLeft = (pref.getLong(KEY_EXPIRES_TIME, 0) - System.currentTimeMillis()) / 1000;
		values.putString("expires_in", String.valueOf(secondsLeft));
		return Oauth2AccessToken.parseAccessToken(values);
	}
}

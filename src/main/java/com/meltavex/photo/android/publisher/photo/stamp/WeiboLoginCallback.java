/*
 * Handles a Weibo authorization result: the returned Bundle is parsed into an access token, and
 * only a valid session is reported through ShareReporter with the user id, token and tag 3, whose
 * result reaches the fragment's LoginCallback. Cancellation does nothing, and errors and user data
 * are only logged.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.models.User;

import com.meltavex.photo.android.thirdPart.share.weibo.AuthCallback;
import com.meltavex.photo.android.utils.login.ShareReporter;

class WeiboLoginCallback implements AuthCallback {
	final StampGroupFragment fragment;

	WeiboLoginCallback(StampGroupFragment stampGroupFragment) {
		fragment = stampGroupFragment;
	}

	@Override
	public void onComplete(Bundle bundle) {
		Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
		if (token.isSessionValid()) {
			ShareReporter.report(fragment.getActivity(), token.getUid(), token.getToken(), 3, 0, fragment.loginResultCallback);
		}
		Log.d("jdoe", "StampGroupFragment weiboonComplete");
	}

	@Override
	public void onCancel() {
	
	}

	@Override
	public void onException(WeiboException e) {
		Log.d("jdoe", "StampGroupFragment weiboonWeiboException");
	}

	@Override
	public void onUserData(User user) {
		Log.d("jdoe", "WeiBoThirdManageonUserData");
	}
}

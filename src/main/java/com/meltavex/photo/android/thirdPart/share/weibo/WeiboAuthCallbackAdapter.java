/*
 * Adapts an authorization result into a login report. A valid token is reported, and then the
 * saved share resumes through ShareAuthResultCallback.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

import android.os.Bundle;
import android.util.Log;

import com.meltavex.photo.android.utils.login.ShareReporter;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.models.User;

class WeiboAuthCallbackAdapter implements AuthCallback {

	final WeiboManager manager;

	WeiboAuthCallbackAdapter(WeiboManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete(Bundle values) {
		// If the token is invalid, nothing is reported and the share does not continue. The only
		// effect is the log line.
		Oauth2AccessToken newToken = Oauth2AccessToken
				.parseAccessToken(values);
		if(newToken.isSessionValid()){
			// Reports the uid and token with the arguments 3 and 0. The callback is then expected
			// to start the share and the local upload.
			ShareReporter.report(WeiboManager.appContext, newToken.getUid(), newToken.getToken(), 3, 0, new ShareAuthResultCallback(manager));
		}
		
		Log.d("zhangsan", "WeiBoThirdManage" + "onComplete");
	}

	@Override
	public void onException(WeiboException error) {
		Log.d("zhangsan", "WeiBoThirdManage" + "onWeiboException");
	}

	@Override
	public void onUserData(User user) {
		Log.d("zhangsan", "WeiBoThirdManage" + "onUserData");

	}

	@Override
	public void onCancel() {

	}

}

/*
 * Handles the reply to the profile request made during authorization. On a parsed user, it stores
 * the large avatar URL and screen name in SettingsStore and reports the user to the handler's
 * listener. In every case, errors included, it then calls the listener's onComplete with the auth
 * bundle kept from construction.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavex.photo.android.settings.SettingsStore;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;

/**
 * Finishes authorization after the profile request, passing on the original auth bundle.
 */
class UserInfoRequestListener implements RequestListener{

	final WeiboAuthHandler weiboAuth;
	final Bundle bundle;
	
	UserInfoRequestListener(WeiboAuthHandler handler,Bundle bundle){
		 weiboAuth = handler;
		 this.bundle = bundle;
	}
	@Override
	public void onComplete(String response) {
		// An empty reply skips parsing but still completes the listener below.
		if (!TextUtils.isEmpty(response)){
			// The parse result is stored on the handler even when it is null, replacing any
			// earlier user.
			weiboAuth.user = User.parse(response);
			if (weiboAuth.user != null) {
				SettingsStore.getInstance().setThirdHeadUrl(
						weiboAuth.user.avatar_large);
				SettingsStore.getInstance()
						.setThirdNikeName(weiboAuth.user.screen_name);
				if (weiboAuth.listener != null) {
					// onUserData fires before onComplete, so listeners receive the user first.
					weiboAuth.listener.onUserData(weiboAuth.user);
				}
			} else {
				// 请求异常
				Toast.makeText(WeiboManager.currentActivity, response,
						Toast.LENGTH_LONG).show();
			}
		}
		// Runs whether or not the user parsed, so the flow always goes on.
		if (weiboAuth.listener != null) {
			weiboAuth.listener.onComplete(bundle);
		}
	}
	@Override
	public void onWeiboException(WeiboException arg0) {
		// A failed profile fetch still completes the login, since the token is already saved.
		if (weiboAuth.listener != null) {
			weiboAuth.listener.onComplete(bundle);
		}
		// The error toast comes after onComplete has already run. It shows the ErrorInfo parsed
		// from the exception message.
		ErrorInfo info = ErrorInfo.parse(arg0.getMessage());
		Toast.makeText(WeiboManager.currentActivity, info.toString(),
				Toast.LENGTH_LONG).show();
	}
}

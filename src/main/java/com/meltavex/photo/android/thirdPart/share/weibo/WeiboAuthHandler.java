/*
 * Handles the SDK's authorization result for WeiboManager.authorize. It stores the parsed token on
 * the manager and in WeiboTokenStore, and tells the login callback. Next, it either requests the
 * user's profile or passes the raw bundle to the AuthCallback. On cancel, the user sees a toast,
 * and cancellations and exceptions are passed to the AuthCallback when one is set.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

import android.os.Bundle;
import android.util.Log;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.config.AppConfig;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

class WeiboAuthHandler implements WeiboAuthListener {

	/**
	 * When true, the profile is fetched first, and listener.onComplete is not called directly from
	 * onComplete.
	 */
	boolean fetchUserInfo = false;
	User user;
	UsersAPI usersApi;
	AuthCallback listener;
	ShareLoginCallback loginCallback;
	final WeiboManager manager;

	public WeiboAuthHandler(WeiboManager weiboManager, AuthCallback listener,
			ShareLoginCallback loginCallback, boolean fetchUserInfo) {
		this.manager = weiboManager;
		this.fetchUserInfo = fetchUserInfo;
		this.listener = listener;
		this.loginCallback = loginCallback;
	}

	@Override
	public void onCancel() {
		CommonUtils.showToast(
				WeiboManager.appContext.getString(R.string.login_cancel), true);
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	public void onComplete(Bundle values) {
		// The token is written to the shared manager before validation, so an invalid parse still
		// replaces the earlier token.
		manager.accessToken = Oauth2AccessToken.parseAccessToken(values);
		if (manager.accessToken.isSessionValid()) {
			WeiboTokenStore.saveToken(WeiboManager.appContext,
					manager.accessToken);
			if (loginCallback != null) {
				// "3" is the platform id passed for Weibo.
				loginCallback.onAuthSuccess("3");
			}
			if (fetchUserInfo) {
				usersApi = new UsersAPI(WeiboManager.currentActivity,
						AppConfig.WEIBO_APP_KEY, manager.accessToken);
				// The uid must be a decimal number. A non-numeric uid makes Long.parseLong throw
				// NumberFormatException.
				long uid = Long.parseLong(manager.accessToken.getUid());
				usersApi.show(uid, new UserInfoRequestListener(this, values));

			} else if (listener != null) {
				listener.onComplete(values);
			}
		} else {
			// On an invalid session, the bundle's "code" value is logged and a failure toast is
			// shown. Neither callback is notified.
			String code = values.getString("code");
			CommonUtils.showToast(
					WeiboManager.appContext
							.getString(R.string.authorization_failed), true);
			Log.e("WeiboManager", "AuthListener onComplete code = " + code);
		}
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
		if (listener != null) {
			listener.onException(arg0);
		}
	}
}

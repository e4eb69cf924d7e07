/*
 * Receives the result of the authorization that the SDK runs before a share can be sent. A
 * completed authorization is parsed into an Oauth2AccessToken and saved through WeiboTokenStore.
 * An error is only logged, and a cancel shows a toast.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

import android.os.Bundle;
import android.util.Log;

import com.meltavex.photo.android.utils.CommonUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Handles the token the SDK returns when sending needs authorization first.
 */
class ShareTokenListener implements WeiboAuthListener {
	
	final ShareHandler handler;

	ShareTokenListener(ShareHandler shareHandler) {
		handler = shareHandler;
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
		Log.d("zhangsan", "onWeiboException");
		arg0.printStackTrace();
	}

	@Override
	public void onComplete(Bundle bundle) {
		Log.d("zhangsan", "onComplete");
		// Saved as parsed, without checking isSessionValid, unlike WeiboAuthHandler.
		Oauth2AccessToken newToken = Oauth2AccessToken
				.parseAccessToken(bundle);
		// Saved with the application context. saveToken writes nothing if either argument is null.
		WeiboTokenStore.saveToken(
				handler.activity.getApplicationContext(),
				newToken);
	}

	@Override
	public void onCancel() {
		// Only a toast; the share outcome still arrives through ShareResponseActivity.onResponse.
		Log.d("zhangsan", "onCancel");
		CommonUtils.showToast("取消分享", false);
	}
}

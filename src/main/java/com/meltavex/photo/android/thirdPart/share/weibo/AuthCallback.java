/*
 * Receives the outcome of a Weibo authorization: an error, the raw result bundle, fetched user
 * data, or cancellation.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.models.User;

public interface AuthCallback {
	public void onException(WeiboException error);
	public void onComplete(Bundle values);
	public void onUserData(User user);
	public void onCancel();
}

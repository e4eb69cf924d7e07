/*
 * Callbacks for login outcomes; WeiboAuthHandler reports authorization with platform "3".
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

public interface ShareLoginCallback {
	void onLoginSuccess(String platform);
	void onAuthSuccess(String platform);
	void onLoginFail();
	void onLoginCancel();
}

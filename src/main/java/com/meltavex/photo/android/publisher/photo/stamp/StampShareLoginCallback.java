/*
 * Connects ShareLoginCallback events to the fragment: a successful authorization shows the login
 * spinner, and a login reported with platform "1" is passed to ShareReporter with tag 2, using the
 * WeChat openid and token kept in SettingsStore. Other platforms are only logged, and failure and
 * cancel do nothing.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.text.TextUtils;
import android.util.Log;

import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.thirdPart.share.weibo.ShareLoginCallback;
import com.meltavex.photo.android.utils.login.ShareReporter;

class StampShareLoginCallback  implements ShareLoginCallback {
	final StampGroupFragment fragment;
	StampShareLoginCallback(StampGroupFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onAuthSuccess(String platform) {
		fragment.showThirdLoginLayout();
	}

	@Override
	public void onLoginSuccess(String platform) {
		if (!TextUtils.isEmpty(platform) && platform.equals("1")) {
			// 微信
			ShareReporter.report(fragment.getActivity(), SettingsStore.getInstance().getWxOpenid(), SettingsStore.getInstance().getWxToken(), 2, 0, fragment.loginResultCallback);
		} else {
			Log.d("jdoe", "StampGroupFragment loginsuccess");
		}
		
	}

	@Override
	public void onLoginFail() {
	}

	@Override
	public void onLoginCancel() {
		
	}
}

/*
 * On click, logs in through WeChat when the WeChat client is installed, first setting the
 * fragment's weiboLoginCallback as WXEntryActivity's share callback. Without the client it shows
 * the no_install_wechat_client toast instead.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.view.View;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.thirdPart.share.wechat.WeChatShare;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.wxapi.WXEntryActivity;

class WeChatShareClickListener implements View.OnClickListener {
	WeChatShareClickListener(StampGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (WeChatShare.getInstance().isInstalled()) {
			// The callback is set before login is called, so it is already registered when the
			// login starts.
			WXEntryActivity.setShareCallback(fragment.weiboLoginCallback);
			WeChatShare.getInstance().login();
		} else {
			CommonUtils.showToast(TCameraApplication.getAppContext().getString(
					R.string.no_install_wechat_client), false);
		}
	}

	final StampGroupFragment fragment;
}

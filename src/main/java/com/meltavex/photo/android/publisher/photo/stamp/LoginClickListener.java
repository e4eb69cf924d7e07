/*
 * Handles the QQ button of the unlock dialog: it asks ShareSDK for the QQ user, with results going
 * to the fragment's ShareActionListener, then shows the login spinner, which also closes the
 * dialog.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

class LoginClickListener implements View.OnClickListener {
	final StampGroupFragment fragment;
	LoginClickListener(StampGroupFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		ShareSDK.initSDK(fragment.getActivity());
		Platform platform = ShareSDK.getPlatform(QQ.NAME);
		platform.setPlatformActionListener(fragment.shareListener);
		platform.showUser(null);
		fragment.showThirdLoginLayout();
	}
}

/*
 * Receives ShareSDK callbacks for the QQ login started from the unlock dialog. Every outcome hides
 * the login spinner and posts a Message with what 2 and an outcome code in arg1 to the fragment's
 * MessageCallback, which shows the matching toast. On success it also saves the avatar URL and
 * nickname in SettingsStore and reports the user id and token through ShareReporter, whose result
 * reaches the fragment's LoginCallback.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.mob.tools.utils.UIHandler;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.utils.login.ShareReporter;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener{
	final StampGroupFragment fragment;
	ShareActionListener(StampGroupFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		fragment.hideThirdLoginLayout();
		UIHandler.sendMessage(msg, fragment.messageHandler);
	}
	
	@Override
	public void onComplete(Platform platform, int action, HashMap res) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		fragment.hideThirdLoginLayout();
		// Tag sent to ShareReporter: 1 for QQ and -1 for any other platform; the other callbacks
		// here use 2 for WeChat and 3 for Weibo.
		int headerTag = 1;
		if(platform.getName().equals(QQ.NAME)){
			headerTag = 1;
		}else{
			headerTag = -1;
		}
		UIHandler.sendMessage(msg, fragment.messageHandler);
		// 将获得到的用户信息存入本地
		System.out.println(res);
		String headerUrl = platform.getDb().getUserIcon();
		// The avatar comes from the platform's stored profile unless the result map has a
		// non-empty figureurl_qq_2 entry; an empty one falls back to the stored icon.
		if(res != null && res.containsKey("figureurl_qq_2")){
			headerUrl = (String) res.get("figureurl_qq_2");
		}
		if(TextUtils.isEmpty(headerUrl)){
			headerUrl = platform.getDb().getUserIcon();
		}
		String nickname = platform.getDb().getUserName();
	
		SettingsStore.getInstance().setThirdHeadUrl(headerUrl);
		SettingsStore.getInstance().setThirdNikeName(platform.getDb().getUserName());
		
		ShareReporter.report(fragment.getActivity(), platform.getDb().getUserId(), platform.getDb().getToken(), headerTag, 0, fragment.loginResultCallback);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		// Unlike the other two callbacks, obj carries the Throwable rather than the platform.
		msg.obj = t;
		fragment.hideThirdLoginLayout();
		UIHandler.sendMessage(msg, fragment.messageHandler);
		ShareSDK.logDemoEvent(4, platform);
	}
}

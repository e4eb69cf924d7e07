/*
 * Builds and sends one Weibo multi-message share when it receives a Message that carries a Bitmap
 * in obj and a description in its data bundle. It uses the owning ShareResponseActivity's object
 * builders and its weiboApi, so that activity must create and register weiboApi before any message
 * arrives.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.thirdPart.share.ThirdShareActivity;
import com.meltavex.photo.android.thirdPart.share.common.BitmapUtil;
import com.meltavex.photo.android.utils.config.AppConfig;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

class ShareHandler extends Handler {
	final ShareResponseActivity activity;
	/**
	 * The no-argument Handler constructor binds to the current thread's Looper. When built in
	 * onCreate, messages are handled on the main thread.
	 */
	ShareHandler(ShareResponseActivity shareResponseActivity) {
		super();
		this.activity = shareResponseActivity;
	}

	public void handleMessage(Message msg) {
		Bitmap bitmap = (Bitmap) msg.obj;
		Bundle data = msg.getData();
		String description = data.getString("description");
		data.getString("title");
		// A null or empty description falls back to the shared default text.
		if (TextUtils.isEmpty(description))
			description = ThirdShareActivity.defaultDescription;
		
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = activity.createTextObject(description);
		message.imageObject = activity.createImageObject(BitmapUtil
				.compressAndDecode(bitmap, 5.0f * 1024));
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Each request is stamped with the current time in milliseconds as its transaction string.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		request.packageName = TCameraApplication.getContext().getPackageName();
		AuthInfo authInfo = new AuthInfo(
				activity,
				AppConfig.WEIBO_APP_KEY,
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		Oauth2AccessToken tokan = WeiboTokenStore
				.loadToken(activity.getApplicationContext());
		// With no stored token, an empty string is sent and the SDK gets no saved session to use.
		String token = "";
		if (null != tokan) {
			token = tokan.getToken();
		}
		// The log shows only whether a token exists. The token value itself is never printed.
		Log.d("zhangsan", "token" + (TextUtils.isEmpty(token) ? "" : "***"));
		// The AuthInfo and token let the SDK authorize if needed before sending. The listener gets
		// this handler.
		activity.weiboApi.sendRequest(activity, request, authInfo, token,
				new ShareTokenListener(this));
	}
}

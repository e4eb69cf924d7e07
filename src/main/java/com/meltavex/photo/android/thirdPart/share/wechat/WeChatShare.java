/*
 * Singleton entry point for WeChat login and sharing. The private constructor creates the
 * WeChatShareHandler and, once per process, the static IWXAPI registered with the app ID. The
 * share methods check the network, then start a thread running a share task that posts the loaded
 * bitmap to that handler, which builds and sends the request.
 */
package com.meltavex.photo.android.thirdPart.share.wechat;

import android.os.Handler;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.utils.config.AppConfig;
import com.meltavex.photo.android.utils.CommonUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShare {
	Handler handler;
	static IWXAPI wxApi;
	static WeChatShare instance;
	static final int WXSceneSession = 0;
	static final int WXSceneTimeline = 1;
	/**
	 * The handler picks the timeline scene only when the installed client's supported API is
	 * strictly greater than this value; otherwise even circle shares go to a chat session.
	 */
	static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private WeChatShare() {
		// Handler() with no looper binds to the thread that first calls getInstance, so that
		// thread must have a Looper, such as the main thread.
		handler = new WeChatShareHandler(this);
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(TCameraApplication.getContext(),
					AppConfig.WECHAT_APP_ID, false);
			wxApi.registerApp(AppConfig.WECHAT_APP_ID);
		}
	}


	public synchronized static WeChatShare getInstance() {
		if (instance == null) {
			instance = new WeChatShare();
		}
		return instance;
	}

	/**
	 * IDs are type followed by the current milliseconds, such as "img" plus the digits; a null
	 * type gives the bare milliseconds.
	 */
	final String createTransaction(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}

	/**
	 * 先拿到要分享的图片，再分享到朋友圈
	 * */
	public void shareToCircle(final String url, final String description,
							  final String title, final boolean isImage) {
		if (!CommonUtils.isNetworkAvailable(TCameraApplication.getContext(), false)) {
			CommonUtils.showToast(TCameraApplication.getContext().getString(
					R.string.check_the_internet), false);
			return;
		}
		// Each call spawns its own thread; nothing here limits concurrent shares.
		new Thread(new CircleShareTask(this, url, description, title, isImage))
				.start();

	}

	/**
	 * 登录
	 */
	public void login() {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		wxApi.sendReq(req);
	}

	/**
	 * 先拿到要分享的图片，再分享给微信好友
	 * */
	public void shareToSession(final String url, final String description,
							   final String title, final boolean isImage) {
		if (!CommonUtils.isNetworkAvailable(TCameraApplication.getContext(), false)) {
			CommonUtils.showToast(TCameraApplication.getContext().getString(
					R.string.check_the_internet), false);
			return;
		}
		new Thread(new SessionShareTask(this, url, description, title, isImage))
				.start();

	}

	/**
	 * 判断微信是否安装
	 */
	public boolean isInstalled() {
		if (!wxApi.isWXAppInstalled()) {
			return false;
		}
		return true;
	}
}

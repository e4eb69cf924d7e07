package com.meltavex.photo.android.thirdPart.share.qq;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meltavex.photo.android.utils.config.AppConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * Holds one shared Tencent client for QQ login, created on first getInstance.
 */
public class QqAuth {
	public static Tencent tencent;
	static QqAuth instance;
	// 监视器
	IUiListener listener;
	private int maxRetries = 100;
	static Context context;

	private QqAuth() {
		listener = new QqLoginListener(this);
		if (tencent == null) {
			// The client is built on the application context, so it holds no caller's Activity.
			tencent = Tencent.createInstance(AppConfig.QQ_APP_ID, context.getApplicationContext());
		}
	}

	/**
	 * Each call keeps its caller's context, so login() casts the latest caller's context to Activity.
	 */
	public synchronized static QqAuth getInstance(Context context) {
		QqAuth.context = context;
		if (instance == null) {
			instance = new QqAuth();
		}
		return instance;
	}

	public static void saveToken(JSONObject values) {
		// A missing key makes getString throw; the exception is printed and no token is set.
		try {
			String token = values.getString("access_token");
			String expires = values.getString("expires_in");
			String openId = values.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				tencent.setAccessToken(token, expires);
				tencent.setOpenId(openId);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void login() {
		// Fails with ClassCastException if the latest context given to getInstance was not an
		// Activity.
		tencent.login((Activity) context, "get_simple_userinfo", listener);
	}
}

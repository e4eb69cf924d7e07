/*
 * Login listener that QqAuth installs: a valid response is logged and saved through
 * QqAuth.saveToken onto the shared Tencent client, and an error adds a fixed failure toast after
 * the base class toast.
 */
package com.meltavex.photo.android.thirdPart.share.qq;

import android.util.Log;

import com.meltavex.photo.android.utils.CommonUtils;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener extends QqAuthListener {
	final QqAuth owner2;

	QqLoginListener(QqAuth owner2) {
		super(owner2);
		this.owner2 = owner2;
	}

	@Override
	protected void handleError(UiError uiError) {
		CommonUtils.showToast("登录失败", false);
	}

	@Override
	protected void handleResult(JSONObject obj) {
		Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + obj.toString());
		QqAuth.saveToken(obj);
	}
}

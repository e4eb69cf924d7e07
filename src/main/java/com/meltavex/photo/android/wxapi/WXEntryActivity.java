/*
 * Activity that the WeChat SDK starts with login and share results. onCreate and onNewIntent hand
 * the intent to IWXAPI.handleIntent, which calls back onReq or onResp. onResp branches on the
 * error code and on whether the response is a login (SendAuth.Resp) or a share. Results go to the
 * static shareCallback, which callers set through setShareCallback before starting the flow and
 * which LoginCallback and UserInfoCallback also read; every use checks it for null. A successful
 * login keeps the activity open until LoginCallback finishes it, and every other path finishes it
 * here.
 */
package com.meltavex.photo.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.meltavex.app.photo.android.R;
import com.meltavex.app.photo.android.shell.NativeBridge;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.thirdPart.share.weibo.ShareLoginCallback;
import com.meltavex.photo.android.ui.animator.GradeRewardHelper;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.config.AppConfig;
import com.meltavex.photo.net.PhotoApi;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	public static boolean shareInProgress = false;
	
	private IWXAPI wxApi;

	public static ShareLoginCallback shareCallback;

	public static void setShareCallback(ShareLoginCallback shareCallback) {
		WXEntryActivity.shareCallback = shareCallback;
	}

	@Override
	public void onBackPressed() {
		// Back presses go to NativeBridge instead of the default finish.
		NativeBridge.onBackPressed(this);
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.WECHAT_APP_ID, false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest launch before the SDK parses it.
		setIntent(intent);
        wxApi.handleIntent(intent, this);	
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "1111111    onReq", Toast.LENGTH_LONG).show();
		switch (req.getType()) 
		{
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK: //分享或者登录成功
			if(resp instanceof SendAuth.Resp)
			{
				if(shareCallback != null)
				{
					shareCallback.onAuthSuccess("1");
				}
				// The auth code is saved to SettingsStore before the token request is sent, and
				// LoginCallback receives that request's result.
				String code = ((SendAuth.Resp)resp).code;
				SettingsStore.getInstance().setWxCode(code);
				PhotoApi.fetchWeixinToken(new LoginCallback(this));
			}
			else
			{
				// A success that is not a login is treated as a finished share: a toast, a reward
				// request, then finish.
				CommonUtils.showToast("分享成功", false);
				GradeRewardHelper.sendRequest(this, 3, "");
				this.finish();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:  //分享或登录取消
			Log.d("zhangsan WxEntryActivity ERR_USER_CANCEL", resp.toString());
			if(resp instanceof SendAuth.Resp)
			{
				Toast.makeText(this, getString(R.string.login_cancel), Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(this, getString(R.string.share_to_third_cancle), Toast.LENGTH_LONG).show();
			}
			// Cancelling reports onLoginCancel for shares as well as for logins.
			if(shareCallback != null)
			{
				shareCallback.onLoginCancel();
			}
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED: //授权失败
			Toast.makeText(this, "\u6743\u9650\u9650\u5236", Toast.LENGTH_LONG).show();
			if(shareCallback != null)
			{
				shareCallback.onLoginFail();
			}
			finish();
			break;
		// Like the other failures, this branch finishes the activity.
		default:
			Toast.makeText(this, "操作未成功", Toast.LENGTH_LONG).show();
			if(shareCallback != null)
			{
				shareCallback.onLoginFail();
			}
			finish();
			break;
		}
	}

	
	

	

}

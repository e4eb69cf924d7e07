/*
 * Runs one Weibo share as a short-lived activity. It reads the thumbnail URL, description, title
 * and retry count from the "bundle" intent extra, then starts a ThumbLoadRunnable thread next to a
 * ShareHandler. The Weibo result comes back through IWeiboHandler.Response. On a fresh launch it
 * arrives via onNewIntent; after recreation it comes from the saved intent. Each result shows a
 * toast, may schedule a retry, and finishes the activity. Single sign-on activity results are
 * passed to the shared WeiboManager's SsoHandler.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.ui.animator.GradeRewardHelper;
import com.meltavex.photo.android.utils.config.AppConfig;
import com.meltavex.photo.android.utils.CommonUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

public class ShareResponseActivity extends FragmentActivity implements
		IWeiboHandler.Response {
	IWeiboShareAPI weiboApi = null;

	String description;
	String title;
	String thumbUrl;
	ShareHandler shareHandler;
	/**
	 * Number of failed attempts so far. It is carried across relaunches by startShareWithCount.
	 */
	int shareCount = 0;
	private final int maxRetries = 50;

	ImageObject createImageObject(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	TextObject createTextObject(String texString) {
		TextObject textObject = new TextObject();
		textObject.text = texString;
		return textObject;
	}

	/**
	 * If the intent or its "bundle" extra is missing, the activity is finished. The fields keep
	 * their defaults, and shareCount stays 0.
	 */
	private void readShareArguments() {
		Intent bundleIntent = getIntent();
		if (null != bundleIntent) {
			Bundle bundle = bundleIntent.getBundleExtra("bundle");
			if (bundle != null) {
				thumbUrl = bundle.getString("thumb_url");
				description = bundle.getString("description");
				title = bundle.getString("title");
				shareCount = bundle.getInt("share_count", 0);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Starts a first attempt with no "share_count", so the count reads as 0. NEW_TASK is needed
	 * because the context may be an application context rather than an activity.
	 */
	public static void startShare(Context context, String thumbUrl,
			String description, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("thumb_url", thumbUrl);
		bundle.putString("description", description);
		bundle.putString("title", title);
		Intent intent = new Intent(context, ShareResponseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	/**
	 * Same as startShare, but it also passes the attempt count so that the failure limit in
	 * onResponse carries across relaunches.
	 */
	public static void startShareWithCount(Context context, String thumbUrl,
			String description, String title, int count) {
		Bundle bundle = new Bundle();
		bundle.putString("thumb_url", thumbUrl);
		bundle.putString("description", description);
		bundle.putString("title", title);
		bundle.putInt("share_count", count);
		Intent intent = new Intent(context, ShareResponseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	/**
	 * The handler must exist before the loader thread starts, because that thread's results are
	 * handled on the main thread.
	 */
	private void startSharing() {
		Log.d("zhangsan ShareResponseActivity", "setShare");
		shareHandler = new ShareHandler(this);

		new Thread(new ThumbLoadRunnable(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result finishes the activity, but it is still forwarded to the SSO handler
		// below.
		if (resultCode == Activity.RESULT_CANCELED) {
			finish();
		}
		try {
			// getInstance also replaces WeiboManager.appContext with this activity. getSsoHandler
			// returns the handler from the latest authorize call, or creates one bound to this
			// activity.
			WeiboManager.getInstance(ShareResponseActivity.this)
					.getSsoHandler(this).authorizeCallBack(requestCode,
							resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read first so that startSharing and the handler see the share fields.
		readShareArguments();
		weiboApi = WeiboShareSDK.createWeiboAPI(this, AppConfig.WEIBO_APP_KEY);
		weiboApi.registerApp();

		// Only a recreated activity re-reads its launch intent for a response. On a fresh launch,
		// responses come through onNewIntent.
		if (savedInstanceState != null) {
			weiboApi.handleWeiboResponse(getIntent(), this);
		}
		Log.d("zhangsan ShareResponseActivity", "oncreate");
		startSharing();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		weiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		Log.d("zhangsan onResponse", baseResponse.errCode + baseResponse.errMsg);
		// For a fresh launch, shareCount is 0. Failures at counts 0 through 5 each schedule a
		// retry after 500 ms, which is six retries in all. At count 6 the failure toast shows
		// instead.
		switch (baseResponse.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			CommonUtils.showToast("分享成功", false);
			// A successful share also sends a grade-reward request with type 3.
			GradeRewardHelper.sendRequest(this, 3, "");
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			CommonUtils.showToast("取消分享", false);
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			CommonUtils.logWithCaller("baseResponse.errMsg ==  "
					+ baseResponse.errMsg + ",,, baseResponse.errCode = "
					+ baseResponse.errCode);
			if (shareCount > 5) {
				CommonUtils.showToast("分享失败, 请稍后重试", false);
			}
			if (shareCount <= 5) {
				// 这里加了个失败的自动重试机制
				shareCount++;
				TCameraApplication.getHandler().postDelayed(
						new ShareRetryRunnable(this), 500);
			}
			break;
		}
		// Every response, including unknown codes, closes this activity. A pending retry is posted
		// on the application handler, so it is not tied to this instance.
		finish();
	}
}

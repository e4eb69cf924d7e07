/*
 * Coordinates Weibo sharing as a process-wide singleton. shareToWeibo stores the share fields and
 * the calling activity in shared state. If an account is already present, it launches
 * ShareResponseActivity. Otherwise, it runs SSO authorization from the two supported activity
 * types. After authorization, WeiboAuthHandler and the callbacks it chains read the static
 * appContext, currentActivity and the stored share fields. That is why those values must be set
 * before dispatchShare runs. The SsoHandler kept here is the one ShareResponseActivity uses to
 * deliver activity results.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.ResultPhotoActivity;
import com.meltavex.photo.android.publisher.photo.PhotoUploadHelper;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.config.AppConfig;
import com.meltavex.photo.android.webview.CommonWebViewActivity;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;

public class WeiboManager implements ShareLoginCallback {

	private IWeiboShareAPI weiboApi = null;
	private SsoHandler ssoHandler = null;
	private AuthInfo authInfo = null;
	/**
	 * Updated by WeiboAuthHandler on every authorization result, whether valid or not.
	 */
	Oauth2AccessToken accessToken;
	String shareThumbUrl;
	String shareDescription;
	String shareTitle;
	private final int defaultRetryLimit = 50;

	private WeiboManager() {
		if (weiboApi == null) {
			weiboApi = WeiboShareSDK.createWeiboAPI(appContext,AppConfig.WEIBO_APP_KEY);
		}
	}

	/**
	 * Overwritten by every getInstance and shareToWeibo call, so the most recent caller's context
	 * wins.
	 */
	static Context appContext;
	static WeiboManager instance = null;
	static Activity currentActivity = null;

	/**
	 * appContext is assigned before construction, so the constructor's createWeiboAPI call sees
	 * the context passed in.
	 */
	public static synchronized WeiboManager getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new WeiboManager();
		}
		return instance;
	}

	/**
	 * With no default account, authorization only starts when appContext is a ResultPhotoActivity
	 * or a CommonWebViewActivity. Any other context leaves the share unstarted.
	 */
	private void dispatchShare() {
		if (CommonUtils.loadDefaultAccount(WeiboManager.appContext)) {
			ShareResponseActivity.startShare(appContext, shareThumbUrl,
					shareDescription, shareTitle);
		} else if(WeiboManager.appContext instanceof ResultPhotoActivity){
			// fetchUserInfo is true, so a valid login also triggers a profile request before the
			// adapter is involved.
			WeiboManager.getInstance(WeiboManager.appContext).authorize(
					(ResultPhotoActivity)WeiboManager. appContext, new WeiboAuthCallbackAdapter(this), this, true);
		}else if(WeiboManager.appContext instanceof CommonWebViewActivity){
			 WeiboManager.getInstance(WeiboManager.appContext).authorize(
					(CommonWebViewActivity)WeiboManager. appContext, new WeiboAuthCallbackAdapter(this), this, true);
		}
	}

	/**
	 * Wraps the thumbnail URL as a single photo, used as both its display id and photo id, and
	 * uploads it against the current activity.
	 */
	final void sharePhotoLocally() {
		String url = shareThumbUrl;
		ArrayList<PhotoInfoModel> photoInfoModels = new ArrayList<PhotoInfoModel>();
		PhotoInfoModel model = new PhotoInfoModel();
		model.displayId = url;
		model.photoId = url;
		photoInfoModels.add(model);
		PhotoUploadHelper helper = new PhotoUploadHelper();
		helper.photoList = photoInfoModels;
		helper.activity = WeiboManager.currentActivity;
		helper.startUpload();
	}

	/**
	 * Created lazily and kept. currentActivity is set only when a handler is first created. Later
	 * calls return the existing handler even if a different activity is passed.
	 */
	public SsoHandler getSsoHandler(Activity activity) {
		if (ssoHandler == null) {
			WeiboManager.currentActivity = activity;
			authInfo = new AuthInfo(WeiboManager.currentActivity,
					AppConfig.WEIBO_APP_KEY,
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			ssoHandler = new SsoHandler(activity, authInfo);
		}

		return ssoHandler;
	}

	public void authorize(Activity ctx, AuthCallback listener,
			ShareLoginCallback loginCallback, boolean fetchUserInfo) {
		// A new AuthInfo and SsoHandler are built for each authorization and replace the stored
		// ones. getSsoHandler then returns the handler for this latest attempt.
		WeiboManager.currentActivity = ctx;
		authInfo = new AuthInfo(WeiboManager.currentActivity,
				AppConfig.WEIBO_APP_KEY,
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(WeiboManager.currentActivity, authInfo);
		ssoHandler.authorize(new WeiboAuthHandler(this, listener, loginCallback, fetchUserInfo));
	}

	public void shareToWeibo(Context context, String thumbUrl,
			String description, String title) {
		// Without a network connection, only a toast is shown and no share state changes.
		if (!CommonUtils.isNetworkAvailable(TCameraApplication.getContext(), false)) {
			CommonUtils.showToast(
					WeiboManager.appContext
							.getString(R.string.check_the_internet), false);
		} else {
			// The fields are stored before dispatch because ShareAuthResultCallback reads them
			// after authorization finishes.
			this.shareThumbUrl = thumbUrl;
			this.shareDescription = description;
			this.shareTitle = title;
			WeiboManager.appContext = context;
			// The context must be an Activity, or the cast throws ClassCastException.
			WeiboManager.currentActivity = (Activity) context;
			dispatchShare();
		}
	}

	/**
	 * The ShareLoginCallback methods below only log. Continuing the share is left to the
	 * AuthCallback chain.
	 */
	@Override
	public void onLoginSuccess(String platform) {
		Log.d("zhangsan", "WeiBoThirdManage"+"loginSuccess");
	}

	@Override
	public void onAuthSuccess(String platform) {
		Log.d("zhangsan", "WeiBoThirdManage"+"authSucces");
	}

	@Override
	public void onLoginFail() {
		Log.d("zhangsan", "WeiBoThirdManage"+"loginFail");
	}

	@Override
	public void onLoginCancel() {
		Log.d("zhangsan", "WeiBoThirdManage"+"loginCancel");
	}
}

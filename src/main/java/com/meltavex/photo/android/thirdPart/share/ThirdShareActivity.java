/*
 * Runs one third-party share and then closes. startShare packs the share settings into a Bundle.
 * onCreate reads them back, sets up ShareSDK, a Tencent instance and the Weibo share API, and then
 * either shows the button layout or calls dispatchShareType at once. dispatchShareType routes by
 * shareType to QQ, WeChat session or timeline, or Weibo, and finishes for any other value. Without
 * a default account, QQ and WeChat first go through a login whose callbacks report the user
 * through ShareReporter, and onLoginFinished dispatches again. Results arrive through qqListener,
 * onResponse, handleMessage and onActivityResult, and most of them end with finish().
 */
package com.meltavex.photo.android.thirdPart.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.mob.tools.utils.UIHandler;
import com.meltavex.app.photo.android.R;
import com.meltavex.app.photo.android.shell.NativeBridge;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.demo.ShareToast;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.photo.PhotoUploadHelper;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.thirdPart.share.wechat.WeChatShare;
import com.meltavex.photo.android.thirdPart.share.weibo.ShareLoginCallback;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboTokenStore;
import com.meltavex.photo.android.ui.animator.GradeRewardHelper;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.config.AppConfig;
import com.meltavex.photo.android.utils.login.ShareReporter;
import com.meltavex.photo.android.utils.login.ShareResultCallback;
import com.meltavex.photo.android.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.open.d.o;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 第三方分享
 */
public class ThirdShareActivity extends Activity implements Handler.Callback,
		View.OnClickListener, PlatformActionListener, ShareLoginCallback,
		ShareResultCallback, IWeiboHandler.Response {

	/**
	 * sendQQBundle uses this as the QQ target link whenever targetUrl is empty.
	 */
	public static String downloadUrl = "http://share-app.example/download";
	/**
	 * sendQQBundle uses this as the QQ title whenever title is empty.
	 */
	public static String defaultDescription = "小贴说，不加贴纸的照片不是好照片";
	/**
	 * Set to this in onCreate and used by the listeners and posted runnables.
	 */
	Activity activity;
	/**
	 * 分享类型
	 */
	private int shareType;
	private int valueFromPage = 0;// 用来判断从有什么页中分享上传图片

	/**
	 * 是否显示第三方分享界面
	 */
	private boolean showView;

	/**
	 * 分享的图片
	 */
	private String thumbUrl;

	/**
	 * 分享时填写的图片标题
	 */
	private String title;

	/**
	 * 分享时填写的图片描述
	 */
	private String description;

	/**
	 * 跳转地址
	 */
	private String targetUrl = "";

	private Button firstButton;
	private Button secondButton;
	private String pendingText = "";

	/**
	 * 新浪微博分享API
	 */
	private IWeiboShareAPI weiboApi = null;

	/**
	 * 新浪微博分享警告情况下是否重试
	 */
	private boolean retryPending = true;

	/**
	 * Keys written here must match those read in readIntent, including the spelling
	 * share_targe_url; text is stored as the description. FLAG_ACTIVITY_NEW_TASK lets a
	 * non-Activity context start this activity.
	 */
	public static void startShare(Context context, int shareType,
			int valueFromPage, boolean showView, final String thumbUrl,
			String title, String text, String targetUrl) {

		CommonUtils.logWithCaller("show = ");
		Intent intent;
		Bundle bundle = new Bundle();
		bundle.putString("thumb_url", thumbUrl);
		bundle.putString("description", text);
		bundle.putString("title", title);
		bundle.putInt("share_type", shareType);
		bundle.putInt("value_from_page", valueFromPage);
		bundle.putBoolean("share_show_view", showView);
		bundle.putString("share_targe_url", targetUrl);
		intent = new Intent(context, ThirdShareActivity.class);
		intent.putExtra("bundle", bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Switches on arg1, not what. onCancel sends 3 and onError sends 2, and both close the
		// activity; 1 only shows a toast and leaves it open.
		switch (msg.arg1) {
		case 1: {
			CommonUtils.showToast("分享成功", false);// 回调成功
			System.out.println("分享回调成功------------");
			break;
		}
		case 2: {
			CommonUtils.showToast("分享失败", false);// 回调失败
			finish();
			break;
		}
		case 3: {
			CommonUtils.showToast("分享取消", false);// 回调取消
			finish();
			break;
		}
		}
		return false;
	}

	@Override
	public void onLoginCancel() {
		finish();
	}

	@Override
	public void onLoginStart() {
		finish();
	}

	/**
	 * Runs the dispatch again with the same shareType so a share that waited on a login goes
	 * ahead, then uploads the photo when valueFromPage is 1.
	 */
	@Override
	public void onLoginFinished(boolean b) {
		dispatchShareType();
		uploadSharedPhoto();
	}

	/**
	 * 微信登录回调
	 */
	@Override
	public void onLoginSuccess(String access_token) {
		// Reports only when the value is exactly the string 1, using the WeChat openid and token
		// already held in SettingsStore.
		if (!TextUtils.isEmpty(access_token) && access_token.equals("1")) {
			ShareReporter.report(this, SettingsStore.getInstance()
					.getWxOpenid(), SettingsStore.getInstance().getWxToken(),
					2, 0, this);
		}
	}

	@Override
	public void onAuthSuccess(String token) {
	}

	@Override
	public void onLoginFail() {
	}

	/**
	 * 重载onActivityResult回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The catch keeps a failure in the Weibo SSO callback from stopping the rest of this
		// method.
		try {
			WeiboManager.getInstance(this).getSsoHandler(this)
					.authorizeCallBack(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A result of 0 (RESULT_CANCELED) closes the activity, but the QQ handling below still
		// runs for that call.
		if (resultCode == 0)
			finish();
		CommonUtils
				.logWithCaller("onActivityResult  requestCode = " + requestCode);
		if (requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
			// Only for RESULT_OK (-1) does the extra Tencent call run as well, with the same
			// listener.
			if (resultCode == -1) {
				Tencent.a(data, qqListener);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default back handling does not run here.
		NativeBridge.onBackPressed(this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Posted instead of handled here, so the toast and finish come from handleMessage with
		// arg1 3; arg2 holds the action and obj the platform.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
		case R.id.button2:
		case R.id.share_to_qzone:
		case R.id.share_to_weibo:
		case R.id.share_to_weixin:
		case R.id.share_to_weixin_pengyouquan:
		default:
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		int type = -1;
		// Any platform other than QQ is reported with type -1.
		if (platform.getName().equals(QQ.NAME)) {
			type = 1;
		}
		System.out.println(res);
		String url = platform.getDb().getUserIcon();

		// The avatar under figureurl_qq_2 in res wins when present; an absent or empty value falls
		// back to the stored user icon.
		if (res != null) {
			if (res.containsKey("figureurl_qq_2")) {
				url = (String) res.get("figureurl_qq_2");
			}
		}
		if (TextUtils.isEmpty(url)) {
			url = platform.getDb().getUserIcon();
		}

		String nickName = platform.getDb().getUserName();
		SettingsStore.getInstance().setThirdHeadUrl(url);
		SettingsStore.getInstance().setThirdNikeName(
				platform.getDb().getUserName());
		ShareReporter.report(this, platform.getDb().getUserId(), platform
				.getDb().getToken(), type, 0, this);
	}

	public Tencent mTencent;
	private PlatformActionListener platformListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.logWithCaller("onCreate");
		activity = this;
		ShareSDK.initSDK(this);
		// Created before dispatchShareType can need it; shareToQQ creates it again.
		mTencent = Tencent.createInstance(AppConfig.QQ_APP_ID, this);
		// readIntent may call finish(), but onCreate carries on. With no bundle, shareType stays 0
		// and showView false, so dispatchShareType reaches its default and finishes again.
		readIntent();
		// Runs even when showView is true, since onNewIntent calls weiboApi without a null check.
		initWeibo(savedInstanceState);
		if (showView) {
			setContentView(R.layout.demo_qq_share_activity);
			firstButton = (Button) findViewById(R.id.button1);
			secondButton = (Button) findViewById(R.id.button2);
			firstButton.setOnClickListener(this);
			secondButton.setOnClickListener(this);

			findViewById(R.id.share_to_qzone).setOnClickListener(this);

			findViewById(R.id.share_to_weibo).setOnClickListener(this);

			findViewById(R.id.share_to_weixin).setOnClickListener(this);

			findViewById(R.id.share_to_weixin_pengyouquan).setOnClickListener(
					this);
		} else {
			dispatchShareType();
		}

		if (CommonUtils.isPackageInstalled("com.tencent.mm")) {
		}

		if (CommonUtils.isPackageInstalled("com.tencent.mobileqq")) {
		}
	}

	@Override
	protected void onDestroy() {
		CommonUtils.logWithCaller("onDestroy");
		super.onDestroy();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		CommonUtils.logWithCaller("onNewIntent");
		super.onNewIntent(intent);
		this.setIntent(intent);
		// setIntent comes first so later getIntent calls see this intent; handleWeiboResponse then
		// passes the outcome to onResponse.
		weiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Error codes other than the three below go straight to finish.
		switch (baseResponse.errCode) {
		case WBConstants.ErrorCode.ERR_OK: // / 表明分享成功
			CommonUtils.showToast("分享成功", false);
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:// / 表明分享被取消
			CommonUtils.showToast("取消分享", false);
			break;
		case WBConstants.ErrorCode.ERR_FAIL:// / 表明分享失败
			CommonUtils.logWithCaller("baseResponse.errMsg ==  "
					+ baseResponse.errMsg + ",,, baseResponse.errCode = "
					+ baseResponse.errCode);
			// The first failure schedules one shareToWeibo retry after 100 ms and keeps the
			// activity open. A second failure shows the toast and finishes, because retryPending
			// stays false for the rest of this instance.
			if (!retryPending) {
				CommonUtils.showToast("分享失败, 请稍后重试", false);
			}
			if (retryPending) {
				retryPending = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						shareToWeibo();
					}
				}, 100);
				return;
			}
			break;
		}
		// Finishes on every response except the one that schedules a retry.
		finish();
	}

	private void initWeibo(Bundle savedInstanceState) {
		// 微博的 weiboApi初始化
		weiboApi = WeiboShareSDK.createWeiboAPI(this, AppConfig.WEIBO_APP_KEY);
		weiboApi.registerApp();
		// Only an activity recreated from saved state treats its current intent as a Weibo
		// response.
		if (savedInstanceState != null) {
			weiboApi.handleWeiboResponse(getIntent(), ThirdShareActivity.this);

		}
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle tmpBundle = intent.getBundleExtra("bundle");
			if (tmpBundle != null) {
				// Missing keys read as 0, false or null.
				shareType = tmpBundle.getInt("share_type");
				showView = tmpBundle.getBoolean("share_show_view");
				thumbUrl = tmpBundle.getString("thumb_url");
				title = tmpBundle.getString("title");
				description = tmpBundle.getString("description");
				targetUrl = tmpBundle.getString("share_targe_url");
				valueFromPage = tmpBundle.getInt("value_from_page");
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	private void postQQShare(final Bundle bundle) {
		// The request runs later in a Runnable passed to o.a().post, and is skipped if mTencent is
		// null by then.
		o.a().post(new Runnable() {
			public void run() {
				if (mTencent != null) {
					mTencent.a(activity, bundle, qqListener);
				}
			}
		});
	}

	private void shareWeixin(boolean pyq) {
		if (!WeChatShare.getInstance().isInstalled()) {
			CommonUtils.showToast(TCameraApplication.getInstance().getString(
					R.string.no_install_wechat_client), false);
			finish();
			return;
		}
		// With a default account the message goes out at once. Otherwise this activity registers
		// with WXEntryActivity and a WeChat login starts, so the share waits for a later callback.
		if (CommonUtils.loadDefaultAccount(this)) {
			sendWeixinMessage(pyq);
		} else {
			WXEntryActivity.setShareCallback(this);
			WeChatShare.getInstance().login();
		}

	}

	/**
	 * 根据分享类型调用QQ、微信、微博等的分享功能
	 */
	private void dispatchShareType() {
		// Each branch either starts a share or finishes; 1 and unknown values just close the
		// activity.
		switch (shareType) {
		case 1:
			finish();
			break;
		case 2: // QQ好友分享
			// Only the QQ path checks the network first.
			if (!CommonUtils.isNetworkAvailable(TCameraApplication.getInstance(), false)) {
				CommonUtils
						.showToast(TCameraApplication.getInstance().getString(
								R.string.check_the_internet), false);
				finish();
				return;
			}
			// When this check fails, the share_no_install_qq toast shows and the activity closes
			// before any request is built.
			if (!mTencent.a(this)) {
				CommonUtils.showToast(getString(R.string.share_no_install_qq),
						false);
				finish();
				return;// 判断手机装 QQ
			}
			shareToQQ();
			break;
		case 3:// 微信好友分享
			shareWeixin(false);
			break;
		case 4:// 微信朋友圈分享
			shareWeixin(true);
			break;
		case 5:// 新浪微博分享
			shareToWeibo();
			break;
		default:
			finish();
			return;
		}
	}

	/**
	 * Each callback toasts and finishes only while activity is set and not already finishing;
	 * exceptions are caught and printed.
	 */
	IUiListener qqListener = new IUiListener() {
		@Override
		public void onCancel() {
			try {
				if (activity != null && !activity.isFinishing()) {
					ShareToast.show(activity,
							activity.getString(R.string.share_to_third_cancle));
					if (activity != null) {
						activity.finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onComplete(Object response) {
			CommonUtils.logWithCaller("qZoneShareListener   onComplete");
			try {
				if (activity != null && !activity.isFinishing()) {
					ShareToast.show(activity,
							activity.getString(R.string.share_to_third_succes));
					// 分享奖励
					GradeRewardHelper.sendRequest(activity, 3, "");
					if (activity != null) {
						activity.finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError error) {
			try {
				if (activity != null && !activity.isFinishing()) {
					ShareToast.show(activity,
							activity.getString(R.string.share_to_third_fail));
					if (activity != null) {
						activity.finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 分享到微信
	 * 
	 * @param isTimelineCb
	 */
	private void sendWeixinMessage(boolean isTimelineCb) {
		// Only thumbUrl is sent, with empty title and description, and the activity finishes
		// straight after without waiting for a WeChat result.
		if (isTimelineCb) {
			WeChatShare.getInstance().shareToCircle(thumbUrl, "", "", true);
		} else {
			WeChatShare.getInstance().shareToSession(thumbUrl, "", "", true);
		}
		finish();
	}

	/**
	 * 分享到QQ
	 */
	private void shareToQQ() {
		// A fresh instance replaces the one from onCreate on each QQ share.
		mTencent = Tencent.createInstance(AppConfig.QQ_APP_ID, this);
		if (CommonUtils.loadDefaultAccount(this)) {
			sendQQBundle();
		} else {
			ShareSDK.initSDK(this);
			platformListener = this;
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(platformListener);
			// Without an account, QQ login is shown first; onComplete then reports the user and
			// the share continues from onLoginFinished.
			qq.showUser(null);
		}
	}

	private void sendQQBundle() {
		Bundle bundle = new Bundle();
		// 分享类型
		bundle.putInt("req_type", 1);
		// Defaults are written back into the fields, so a later call sees the default instead of
		// an empty value.
		if (TextUtils.isEmpty(title)) {
			title = ThirdShareActivity.defaultDescription;
		}
		bundle.putString("title", title);// 标题
		bundle.putString("summary", description);// 摘要
		if (TextUtils.isEmpty(targetUrl)) {
			targetUrl = ThirdShareActivity.downloadUrl;
		}
		bundle.putString("targetUrl", targetUrl);// 内容地址
		ArrayList<String> pic_url = new ArrayList<String>();
		// The list always holds exactly one entry, thumbUrl, even when it is null.
		pic_url.add(thumbUrl);
		bundle.putStringArrayList("imageUrl", pic_url);
		postQQShare(bundle);
	}

	/**
	 * 分享到新浪微博
	 */

	final void shareToWeibo() {
		// The Weibo post carries only the launcher-icon image from buildWeiboImage, not thumbUrl
		// or any text.
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息
		weiboMessage.imageObject = buildWeiboImage();
		// 用transaction唯一标识一个请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The transaction id is the current time in milliseconds.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		request.packageName = getPackageName();

		AuthInfo authInfo = new AuthInfo(activity, AppConfig.WEIBO_APP_KEY,
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		Oauth2AccessToken accessToken = WeiboTokenStore
				.loadToken(getApplicationContext());
		// With no saved token an empty string is passed; the listener's onComplete stores whatever
		// token the authorisation returns.
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		weiboApi.sendRequest(activity, request, authInfo, token,
				new WeiboAuthListener() {
					@Override
					public void onCancel() {
						Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onComplete(Bundle bundle) {
						// 保存授权信息
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						WeiboTokenStore.saveToken(
								getApplicationContext(), newToken);
					}

					@Override
					public void onWeiboException(WeiboException arg0) {
						arg0.printStackTrace();
					}
				});

	}

	private ImageObject buildWeiboImage() {
		ImageObject imageObject = new ImageObject();
		// The cast needs ic_launcher to resolve to a BitmapDrawable; any other drawable type
		// throws ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
				R.drawable.ic_launcher);
		Bitmap bmp = bd.getBitmap();
		imageObject.setImageObject(bmp);
		return imageObject;
	}

	/**
	 * 分享照片上传
	 * 
	 */
	private void uploadSharedPhoto() {
		// Only 1 leads to an upload. 2 returns early, and any other value, including the default
		// 0, does nothing.
		if (valueFromPage == 2) {
			return;
		} else if (valueFromPage == 1) {
			// 这一步应该把图片上传到 服务器
			String id = thumbUrl;
			ArrayList<PhotoInfoModel> photoPath = new ArrayList<PhotoInfoModel>();
			PhotoInfoModel photo = new PhotoInfoModel();
			// thumbUrl serves as both displayId and photoId of the single photo handed to
			// PhotoUploadHelper.
			photo.displayId = id;
			photo.photoId = id;
			photoPath.add(photo);

			PhotoUploadHelper photoUpLoadHelper = new PhotoUploadHelper();
			photoUpLoadHelper.photoList = photoPath;
			photoUpLoadHelper.activity = this;
			photoUpLoadHelper.startUpload();
		}
	}
}

/*
 * Every login button runs startLogin and then one provider: QQ through ShareSDK, WeChat through
 * WeChatShare with WXEntryActivity relaying the result, and Weibo through WeiboManager. A
 * successful sign-in hands a user id and token to ShareReporter.report together with
 * loginResultCallback; errors, cancels and invalid tokens go straight to stopLogin. Subclasses
 * override startLogin, stopLogin and onUserInfoUpdated to drive their own views, and call
 * bindViews once rootView holds their layout.
 */
package com.meltavex.photo.android.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.thirdPart.share.wechat.WeChatShare;
import com.meltavex.photo.android.thirdPart.share.weibo.AuthCallback;
import com.meltavex.photo.android.thirdPart.share.weibo.ShareLoginCallback;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;
import com.meltavex.photo.android.utils.login.ShareReporter;
import com.meltavex.photo.android.utils.login.ShareResultCallback;
import com.meltavex.photo.android.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.models.User;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 * Base of the pages a logged-out user can log in from (profile, achievement cards): the QQ,
 * WeChat and Weibo buttons of the layout start a third-party sign-in, whose account is then
 * reported to the server (types 1, 2 and 3). startLogin shows the "logging in" state,
 * onUserInfoUpdated follows a login that succeeded and stopLogin one that did not. Also gives
 * empty defaults for the pull-to-refresh callbacks the subclasses take.
 */
public class ThirdPartyLoginFragment extends BaseFragment {

    /**
     * Last step of every reported login: ShareReporter calls onLoginFinished, and its flag chooses
     * between onUserInfoUpdated(true) and stopLogin.
     */
    private final ShareResultCallback loginResultCallback = new ShareResultCallback() {
        @Override
        public void onLoginStart() {
        }

        @Override
        public void onLoginFinished(boolean success) {
            if (success) {
                onUserInfoUpdated(true);
            } else {
                stopLogin();
            }
        }
    };

    private final PlatformActionListener qqListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap res) {
            // The icon stored in the platform's database is the fallback; figureurl_qq_2 from the
            // result replaces it when present.
            String headUrl = platform.getDb().getUserIcon();
            if (res != null && res.containsKey("figureurl_qq_2")) {
                headUrl = (String) res.get("figureurl_qq_2");
            }
            // Head URL and nickname are stored in SettingsStore before report is called.
            SettingsStore.getInstance().setThirdHeadUrl(headUrl);
            SettingsStore.getInstance().setThirdNikeName(platform.getDb().getUserName());
            ShareReporter.report(getActivity(), platform.getDb().getUserId(), platform.getDb().getToken(), 1, 0,
                    loginResultCallback);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            stopLogin();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            stopLogin();
        }
    };

    /**
     * Also passed to WeiboManager.authorize below, so whatever WeiboManager calls on it is handled
     * here as well; onLoginSuccess reports only for "1" and does nothing for other values.
     */
    private final ShareLoginCallback weixinLoginCallback = new ShareLoginCallback() {
        @Override
        public void onAuthSuccess(String platform) {
        }

        @Override
        public void onLoginSuccess(String platform) {
            // "1" is WeChat, whose openid and token WXEntryActivity has stored
            if (!TextUtils.isEmpty(platform) && platform.equals("1")) {
                ShareReporter.report(getActivity(), SettingsStore.getInstance().getWxOpenid(),
                        SettingsStore.getInstance().getWxToken(), 2, 0, loginResultCallback);
            }
        }

        @Override
        public void onLoginFail() {
            stopLogin();
        }

        @Override
        public void onLoginCancel() {
            stopLogin();
        }
    };

    private final AuthCallback weiboAuthCallback = new AuthCallback() {
        @Override
        public void onComplete(Bundle values) {
            // A null token and a token whose session is not valid are both treated as a failure.
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
            if (token != null && token.isSessionValid()) {
                ShareReporter.report(getActivity(), token.getUid(), token.getToken(), 3, 0, loginResultCallback);
            } else {
                stopLogin();
            }
        }

        @Override
        public void onException(WeiboException error) {
            stopLogin();
        }

        @Override
        public void onUserData(User user) {
        }

        @Override
        public void onCancel() {
            stopLogin();
        }
    };

    private final View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no activity there is nothing to start a provider from, so the click is ignored
            // before startLogin changes any state.
            if (getActivity() == null) {
                return;
            }
            // startLogin runs before the provider is launched, so the in-progress state is already
            // shown while the provider works.
            startLogin();
            switch (v.getId()) {
            case R.id.thrid_login_qq: {
                // The SDK is initialised on each QQ click before the platform is looked up; the
                // result arrives in qqListener.
                ShareSDK.initSDK(getActivity());
                Platform platform = ShareSDK.getPlatform(QQ.NAME);
                platform.setPlatformActionListener(qqListener);
                platform.showUser(null);
                break;
            }
            case R.id.thrid_login_weixin:
                // The callback is handed over first, so WXEntryActivity has it when the WeChat
                // result comes back.
                WXEntryActivity.setShareCallback(weixinLoginCallback);
                WeChatShare.getInstance().login();
                break;
            case R.id.thrid_login_weibo:
                WeiboManager.getInstance(getActivity()).authorize(getActivity(), weiboAuthCallback,
                        weixinLoginCallback, true);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Wires the third-party login buttons that the subclass's layout holds.
     */
    protected void bindViews() {
        // Any button missing from the subclass layout is skipped, so a layout may hold only some
        // of the three; rootView must already be set.
        int[] buttons = { R.id.thrid_login_qq, R.id.thrid_login_weixin, R.id.thrid_login_weibo };
        for (int id : buttons) {
            View button = rootView.findViewById(id);
            if (button != null) {
                button.setOnClickListener(loginClickListener);
            }
        }
    }

    /** A login has started: show it is running. */
    protected void startLogin() {
    }

    /** A login failed or was cancelled, or the user logged out. */
    protected void stopLogin() {
    }

    /** A login succeeded and the account is stored. */
    public void onUserInfoUpdated(boolean isSuccess) {
        // Subclasses override this; the default ignores isSuccess and only calls stopLogin.
        stopLogin();
    }

    /**
     * The default has no header; the pull-to-refresh methods below are empty hooks for subclasses
     * that use a refreshable list.
     */
    public View createHeaderView(Context context, ViewGroup container) {
        return null;
    }

    public void onPullDownRefresh() {
    }

    public void onPullUp() {
    }

    public void onLoadMore() {
    }

    public void refreshing(boolean hasRefresh) {
    }
}

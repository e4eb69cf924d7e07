/* Stand-in for the Sina Weibo SDK (a sign-in and share service): only the members the app calls; it reaches no network.
 * Authorization is asked of the Weibo client app (startActivityForResult) when it is installed; its result comes
 * back through authorizeCallBack with the token fields as extras. Without the client the listener hears a
 * WeiboException: the web authorization page is not served here. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    static final int REQUEST_CODE_SSO_AUTH = 32973;
    static final String CLIENT_PACKAGE = "com.sina.weibo";

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        try {
            activity.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException("the Weibo client is not installed"));
            }
            return;
        }
        Intent intent = new Intent("com.sina.weibo.sdk.action.SSO");
        intent.setPackage(CLIENT_PACKAGE);
        intent.putExtra("app_key", authInfo.getAppKey());
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            listener.onComplete(data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onWeiboException(new WeiboException("authorization failed"));
        }
    }
}

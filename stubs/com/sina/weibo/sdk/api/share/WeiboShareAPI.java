/* Stand-in for the Sina Weibo SDK (a sign-in and share service): only the members the app calls; it reaches no network.
 * The share request is handed to the Weibo client app by an intent when that app is installed; without it the
 * listener hears a WeiboException. The client answers through an intent with the extras RESP_ERRCODE/RESP_ERRMSG. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboShareAPI implements IWeiboShareAPI {
    static final String CLIENT_PACKAGE = "com.sina.weibo";
    static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    static final String RESP_ERRCODE = "weibo_resp_errcode";
    static final String RESP_ERRMSG = "weibo_resp_errmsg";

    private final Context context;
    private final String appKey;
    private boolean registered;

    WeiboShareAPI(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        registered = appKey != null && appKey.length() > 0;
        return registered;
    }

    static boolean isClientInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || handler == null || !intent.hasExtra(RESP_ERRCODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(RESP_ERRCODE, 0);
        response.errMsg = intent.getStringExtra(RESP_ERRMSG);
        handler.onResponse(response);
        return true;
    }

    @Override
    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token,
                               WeiboAuthListener listener) {
        if (!registered || request == null || request.multiMessage == null || !isClientInstalled(activity)) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException("the Weibo client is not installed"));
            }
            return false;
        }
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(CLIENT_PACKAGE);
        intent.putExtra("app_key", appKey);
        intent.putExtra("transaction", request.transaction);
        intent.putExtra("package_name", request.packageName);
        intent.putExtra("token", token);
        // Only the text of the message goes into the intent, and the image in
        // request.multiMessage.imageObject is never passed on, unlike the Weibo SDK, which hands
        // the whole multi-message, image included, to the client app.
        if (request.multiMessage.textObject != null) {
            intent.putExtra("text", request.multiMessage.textObject.text);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException(e.getMessage()));
            }
            return false;
        }
    }
}

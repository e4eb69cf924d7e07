/* Stand-in for the Tencent QQ open SDK (a sign-in and share service, obfuscated build names): only the members the app calls; it reaches no network.
 * Login and share are asked of the QQ client app (startActivityForResult) when it is installed; its answer comes back
 * in onActivityResult, the JSON result as the extra KEY_RESPONSE. Without the client the listener hears a UiError. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static final String CLIENT_PACKAGE = "com.tencent.mobileqq";
    static final String KEY_RESPONSE = "key_response";
    static final int REQUEST_LOGIN = 11101;
    static final int REQUEST_SHARE_TO_QQ = 10104;

    private final String appId;
    private final Context context;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Whether the QQ client can take a request (it is installed). */
    public boolean a(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares the bundle to QQ. */
    public void a(Activity activity, Bundle params, IUiListener listener) {
        ask(activity, "share", params, REQUEST_SHARE_TO_QQ, listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return ask(activity, "login", params, REQUEST_LOGIN, listener) ? 0 : -1;
    }

    private boolean ask(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        if (!a(activity)) {
            if (listener != null) {
                listener.onError(new UiError(-1, "the QQ client is not installed"));
            }
            return false;
        }
        Intent intent = new Intent("com.tencent.open." + action);
        intent.setPackage(CLIENT_PACKAGE);
        intent.putExtra("app_id", appId);
        intent.putExtras(params);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public void setAccessToken(String token, String expiresIn) {
        this.accessToken = token;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** Hands an activity result from the QQ client to the listener; false when it is not one. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        return a(data, listener);
    }

    /** Reads the client's JSON answer from the result intent. */
    public static boolean a(Intent data, IUiListener listener) {
        if (data == null || listener == null || !data.hasExtra(KEY_RESPONSE)) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(KEY_RESPONSE)));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "the QQ client's answer is not JSON"));
        }
        return true;
    }
}

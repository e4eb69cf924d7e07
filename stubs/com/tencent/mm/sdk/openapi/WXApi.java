/* Stand-in for the WeChat open SDK (a sign-in and share service): only the members the app calls; it reaches no network.
 * Requests are handed to the WeChat client app by an intent when it is installed. The client answers by starting the
 * app's wxapi.WXEntryActivity with the extras RESP_TYPE (a BaseReq type), RESP_ERRCODE and, for a login, RESP_CODE. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WXApi implements IWXAPI {
    static final String CLIENT_PACKAGE = "com.tencent.mm";
    static final String RESP_TYPE = "wx_resp_type";
    static final String RESP_ERRCODE = "wx_resp_errcode";
    static final String RESP_CODE = "wx_resp_code";

    private final Context context;
    private String appId;

    WXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return isWXAppInstalled();
    }

    private PackageInfo client() {
        try {
            return context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean isWXAppInstalled() {
        return client() != null;
    }

    /** The client's version code stands for the API level it supports; 0 without a client. */
    @Override
    public int getWXAppSupportAPI() {
        PackageInfo info = client();
        return info == null ? 0 : info.versionCode;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs() || !isWXAppInstalled()) {
            return false;
        }
        Intent intent = new Intent("com.tencent.mm.sdk.action.REQUEST");
        intent.setPackage(CLIENT_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_id", appId);
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("type", req.getType());
        intent.putExtra("transaction", req.transaction);
        if (req instanceof SendMessageToWX.Req) {
            intent.putExtra("scene", ((SendMessageToWX.Req) req).scene);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(RESP_TYPE)) {
            return false;
        }
        BaseResp resp;
        if (intent.getIntExtra(RESP_TYPE, 0) == SendAuth.TYPE) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(RESP_CODE);
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = intent.getIntExtra(RESP_ERRCODE, BaseResp.ErrCode.ERR_OK);
        handler.onResp(resp);
        return true;
    }
}

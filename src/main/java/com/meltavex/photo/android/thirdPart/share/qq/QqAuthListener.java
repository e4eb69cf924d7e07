/*
 * Base QQ SDK listener that screens login responses before passing them on. onComplete rejects a
 * null or empty JSON response with a toast on QqAuth.context and otherwise hands it to
 * handleResult. onError toasts and then calls handleError, and both hooks are empty here for
 * subclasses such as QqLoginListener to fill.
 */
package com.meltavex.photo.android.thirdPart.share.qq;

import com.meltavex.photo.android.demo.ShareToast;
import com.meltavex.photo.android.utils.CommonUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqAuthListener implements IUiListener {

    final QqAuth owner;

    public QqAuthListener(QqAuth owner) {
        this.owner = owner;
    }

    protected void handleError(UiError uiError) {

    }

    protected void handleResult(JSONObject obj) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object response) {
        if (null == response) {
            ShareToast.show(QqAuth.context, "返回为空", "登录失败");
            return;
        }
        // A response that is not a JSONObject throws ClassCastException here.
        JSONObject jsonResponse = (JSONObject) response;
        if (null != jsonResponse && jsonResponse.length() == 0) {
            ShareToast.show(QqAuth.context, "返回为空", "登录失败");
            return;
        }
        handleResult((JSONObject) response);
    }

    @Override
    public void onError(UiError uiError) {
        CommonUtils.showToast(uiError.c, false);
        handleError(uiError);
    }

}

/*
 * Connects a WebView's chrome events to a CommonWebViewActivity, which the callbacks read and
 * write as shared state. It asks the user before granting a page's location request and routes the
 * page's file chooser through the activity's result launcher. It also mirrors load progress and
 * the page title into the activity's fields and views.
 */
package com.meltavex.photo.android.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavex.photo.android.base.TransitionType;

public class WebChromeClientImpl extends WebChromeClient {
    final CommonWebViewActivity activity;

    public WebChromeClientImpl(CommonWebViewActivity baseWebActivity) {
        activity = baseWebActivity;
    }

    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        askLocation(activity, origin, callback);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the callback is always answered.
     * OK grants the location and Cancel denies it. Passing false as the last argument means the
     * choice is not remembered, so the same origin is asked again next time.
     */
    static void askLocation(Context context, final String origin,
                            final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(context)
                .setMessage(origin + " wants to use your location")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The wrapper is stored on the activity before launching, so the result delivered for
        // request code 1 can reach the page. Returning true tells the WebView the app will answer
        // filePathCallback itself.
        activity.uploadCallback = singleUri(filePathCallback);
        activity.launchForResult(fileChooserParams.createIntent(), 1, TransitionType.PUBLISHER_SHOW);
        return true;
    }

    // onActivityResult hands the screen's callback one Uri (null when cancelled); the page takes an array
    static ValueCallback<Uri> singleUri(final ValueCallback<Uri[]> callback) {
        return new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                // A picked image Uri u reaches the page as {u}. A null from a cancelled pick is
                // passed on as null rather than as an empty array.
                callback.onReceiveValue(uri == null ? null : new Uri[] {uri});
            }
        };
    }

    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // From 80 on, the pending hide-loading task is removed, but the bar disappears only at
        // 100. For example, 85 removes the task and leaves the bar visible, while 40 shows the bar
        // again.
        if (progress >= 80) {
            activity.uploadHandler.removeCallbacks(activity.webViewHelper);
            if (activity.progressBar != null && progress >= 100) {
                activity.progressBar.setVisibility(View.GONE);
            }
        } else {
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }
        activity.progress = progress;
        activity.onUrlChanged();
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(progress);
        }
    }

    public void onReceivedTitle(WebView view, String t) {
        super.onReceivedTitle(view, t);
        // Null or empty titles are ignored, so the last real title stays in the activity and the
        // title bar.
        if (!TextUtils.isEmpty(t)) {
            activity.title = t;
            activity.setTitle(activity.title);
        }
    }

}

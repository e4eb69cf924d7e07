/*
 * Hosts a WebView screen that loads a URL passed in the launching intent, shows an offline page
 * when no network is available, and reloads with an extra query parameter when a local broadcast
 * asks it to. onCreate runs setup in a fixed order: read extras, build the title bar and WebView,
 * load, then register three receivers, which onDestroy unregisters. The base address for reloads
 * is cacheUrl, else initialUrl, else url, in both reloadPage and buildUrlWithParam. Upload dialogs
 * are shown and hidden through uiHandler. File-chooser and Weibo sign-in results come back through
 * onActivityResult.
 */
package com.meltavex.photo.android.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;
import com.meltavex.photo.android.ui.ConceptProgressDialog;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.utils.CommonUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class WebViewActivity extends BaseActivity{
    protected ImageView backButton;
    private View rootView;
    protected WebView webView;
    protected String url;
    protected TextView titleView;
    protected Activity activity;
    protected Bundle intentExtras;
    private boolean backToHome = false;
    protected String initialUrl;
    /**
     * A cacheUrl equal to the offline network page counts as absent when the reload base is
     * chosen.
     */
    protected String cacheUrl;
    protected String offlineUrl;
    protected ProgressBar progressBar;

    /**
     * This stays true only when no extras arrive. readIntentExtras overwrites it with need_decode,
     * which reads as false when that key is missing.
     */
    protected boolean needDecode = true;

    protected String title = "";

    /**
     * recordLastPage adds one entry per url that carries the marker, and duplicates are kept.
     */
    private ArrayList lastPages = new ArrayList();


    /**
     * Remembers the page given after "last_page=" in the url.
     *
     * @param url
     */
    final void recordLastPage(String url) {
        // Only the piece after the first marker, up to any second marker, is kept, including its
        // query tail. For example, "page.html?last_page=home&x=1" splits into two pieces and
        // records "home&x=1".
        if (url.contains("last_page=")) {
            String[] italy = url.split("last_page=");
            if (italy != null && italy.length > 1) {
                String lastPage = italy[1];
                lastPages.add(lastPage);
            }
        }
    }

    /**
     * Returns only the joiner plus the pair, not a whole address. It checks the same base that
     * reloadPage will load and picks "&" if that base already has a query. For example, base
     * "page.html?a=1" with "photoUrl=p" gives "&photoUrl=p", and an empty pair gives just "&" or
     * "?".
     */
    final String buildUrlWithParam(String paramPair) {
        String url = cacheUrl;
        if (!(cacheUrl != null && !cacheUrl
                .equals("file:///android_asset/web/network.html"))) {
            if (initialUrl != null) {
                url = initialUrl;
            } else {
                url = this.url;
            }
        }
        if (url.contains("?")) {
            return "&" + paramPair;
        } else {
            return "?" + paramPair;
        }
    }

    private void initWebView() {
        // The title bar is looked up in the activity's content view and the WebView in rootView.
        // Settings must be applied after webView is assigned because configureWebSettings
        // dereferences it.
        initTitleBar();
        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocusFromTouch();
        configureWebSettings();
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.loading_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        loadingDialog = new ConceptProgressDialog(this);
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.graduate_title_middle_text);
        backButton = (ImageView) findViewById(R.id.graduate_title_left_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    // Walks back through page history first. Only when no history is left does it
                    // hide the keyboard and close the screen.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        InputMethodManager manager = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(
                                webView.getWindowToken(), 0);
                        finishActivity(true, false);
                    }
                }
            }
        });
    }

    private void registerReceivers() {
        // Reloads with photoUrl set to the img_large extra, appended as given. With no extra the
        // pair is empty, so only the joiner is added.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                String v = "";
                if (arg1 != null) {
                    v = arg1.getStringExtra("img_large");
                }
                String usedQuery = "";
                if (!TextUtils.isEmpty(v)) {
                    usedQuery = "photoUrl=" + v;
                }
                reloadPage(buildUrlWithParam(usedQuery));
            }
        };
        registerAppReceiver(refreshReceiver, new IntentFilter("action.refresh.H5"));

        // Forwards upload_dialog_state to uiHandler as arg1. uiHandler acts only on 1 (show) and 2
        // (cancel), so a missing extra, read as 0, does nothing.
        uploadDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                if (arg1 != null) {
                    int uploadDialogState = arg1.getIntExtra("upload_dialog_state",0);
                    Message message = new Message();
                    message.arg1 = uploadDialogState;
                    uiHandler.sendMessage(message);
                }
            }
        };
        registerAppReceiver(uploadDialogReceiver, new IntentFilter("action.set.upload.dialog"));

        clearCacheReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                CommonUtils.logWithCaller("mClearCacheReceiver  onReceive");
                onClearCache();
            }
        };
        registerAppReceiver(clearCacheReceiver, new IntentFilter("action.clear.cache"));
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED and this three-argument overload exist from API 33, and the flag
        // keeps other apps' broadcasts from reaching these receivers. Older versions use the plain
        // overload.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceivers() {
        // Each receiver must have been registered by registerReceivers, because unregistering one
        // that was never registered throws IllegalArgumentException.
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(uploadDialogReceiver);
        unregisterReceiver(clearCacheReceiver);
    }

    final void onClearCache() {
        // Passing true also deletes the disk cache. CookieSyncManager.createInstance must run
        // before getInstance, which throws IllegalStateException otherwise. sync then writes the
        // cookie removal to storage.
        webView.clearCache(true);
        webView.destroyDrawingCache();
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    public void setTitleText(String title) {
        // titleView is bound only in initTitleBar, and this check turns calls made before that
        // into a no-op.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 读取传入的参数
     */
    protected void readIntentExtras() {
        // With no extras nothing here changes, so url stays unset and needDecode stays true.
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            needDecode = intentExtras.getBoolean("need_decode");
            if (!TextUtils.isEmpty(intentExtras.getString("url"))) {
                if (!needDecode) {
                    url = intentExtras.getString("url");
                } else {
                    // The single-argument URLDecoder.decode uses the platform default charset.
                    // With need_decode false, the url is used exactly as received.
                    url = URLDecoder.decode(intentExtras.getString("url"));
                }
            } else {
                Resources resources = TCameraApplication.getInstance().getResources();
                String showText = resources.getString(R.string.BaseWebViewFragment_java_1);
                CommonUtils.showToast(showText, true);
                // The screen closes only when it is a TerminalActivity. Otherwise it stays open
                // with url unset.
                if (activity instanceof TerminalActivity) {
                    activity.finish();
                }
            }
            title = intentExtras.getString("title");
            if (!TextUtils.isEmpty(title)) {
                setTitleText(title);
            }
            // This flag is read in onDestroy, which opens the home page when it is true.
            backToHome = intentExtras.getBoolean("is_back_to_home", false);
        }
    }

    ConceptProgressDialog loadingDialog;
    protected HideLoadingTask webViewHelper;
    ValueCallback filePathCallback = null;

    /**
     * These are the values uiHandler expects in Message.arg1, and they match the
     * upload_dialog_state extra.
     */
    private static final int DIALOG_SHOW = 1;
    private static final int DIALOG_CANCEL = 2;

    protected Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.arg1) {
                case DIALOG_SHOW:
                    // The dialog is built here if initWebView has not built it yet.
                    if (loadingDialog == null) {
                        loadingDialog = new ConceptProgressDialog(WebViewActivity.this);
                    }
                    loadingDialog.setTipText("上传中...");
                    loadingDialog.show();
                    break;
                case DIALOG_CANCEL:
                    if (loadingDialog != null){
                        loadingDialog.cancel();
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

    public void reloadPage(String usedUrl) {
        if (webView != null) {
            // A loadProgress of 0 or above 99 means idle or finished, so the page is reloaded. Any
            // value in between counts as a load in flight, which is stopped and reset to 0 so the
            // next call reloads. For example, at 50 the first call only stops and a second call
            // loads.
            if (loadProgress > 99 || loadProgress == 0) {
                // 空、已加载完url
                if (cacheUrl != null
                        && !cacheUrl
                        .equals("file:///android_asset/web/network.html")) {
                    // Loading empty HTML first blanks the old page before the new address loads.
                    // usedUrl is the suffix from buildUrlWithParam, or empty.
                    webView.loadDataWithBaseURL(null, "", "text/html",
                            "utf-8", null);
                    webView.loadUrl(cacheUrl + usedUrl);
                    Log.i("BaseWebViewFragment",
                            "refresh ::   load cacheUrl --- " + cacheUrl);
                } else {
                    if (initialUrl != null) {
                        webView
                                .loadDataWithBaseURL(null, "", "text/html",
                                        "utf-8", null);
                        webView.loadUrl(initialUrl + usedUrl);
                        Log.i("BaseWebViewFragment",
                                "refresh ::   load initUrl --- "
                                        + initialUrl);
                    } else {
                        webView
                                .loadDataWithBaseURL(null, "", "text/html",
                                        "utf-8", null);
                        webView.loadUrl(url + usedUrl);
                        Log.i("BaseWebViewFragment", "refresh ::   load url --- " + url);
                    }
                }
            } else {
                webView.stopLoading();
                loadProgress = 0;
            }
        }
    }

    // load the initial url after checking the network status
    protected void checkNetworkAndLoad() {
        // getActiveNetworkInfo returns null when no network is active. With a network but an empty
        // url, nothing loads.
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if ((info != null) && (info.isAvailable())) {
            if (!TextUtils.isEmpty(url)) {
                Log.v("Halden WebView", "setView the url is:" + url);
                webView.loadUrl(url);
            }
        } else {
            // show the network error page
            Log.v("Halden WebView", "the network is not available");
            showNetworkError();
        }
    }

    protected void showNetworkError() {
        // if can go back, go back first.
        boolean clearHistory = false;
        // When history exists, the screen steps back once before the error page loads. When there
        // is none, history is cleared after that load starts.
        offlineUrl = "file:///android_asset/web/network.html";
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            clearHistory = true;
        }

        webView.loadUrl("file:///android_asset/web/network.html");
        if (clearHistory) {
            webView.clearHistory();
        }
    }

    public void configureWebSettings() {
        WebSettings webSetting = webView.getSettings();
        // Font sizes come from the static fields below: a minimum of 8, a default of 16 and a
        // fixed-width default of 13.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);

        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webSetting.setGeolocationEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setMinimumLogicalFontSize(minLogicalFontSize);
        webSetting.setDefaultFontSize(defaultFontSize);
        webSetting.setDefaultFixedFontSize(defaultFixedFontSize);

        webSetting.setTextSize(WebSettings.TextSize.NORMAL);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // The appended " TCamera" lets servers and pages tell that requests come from this app.
        webSetting.setUserAgentString(webSetting.getUserAgentString()+  " TCamera");
        webSetting.setBuiltInZoomControls(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.supportMultipleWindows();
        webSetting.setAllowFileAccess(true);// 使用本地文件
        // Both clients are given this activity.
        webView.setWebViewClient(new WebPageClient(WebViewActivity.this));
        webView.setWebChromeClient(new WebViewChromeClient2(WebViewActivity.this));
    }

    private static int minLogicalFontSize = 8;
    private static int defaultFontSize = 16;
    private static int defaultFixedFontSize = 13;
    private static int fontSizeSmall = 8;

    /**
     * Read by reloadPage, where 0 means idle.
     */
    int loadProgress;

    protected BroadcastReceiver refreshReceiver;
    protected BroadcastReceiver uploadDialogReceiver;
    protected BroadcastReceiver clearCacheReceiver;
    protected int loadTimeout = 30;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtils.logWithCaller("result = " +requestCode);
        // Request code 1 is the file chooser.
        if (requestCode == 1) {
            if (filePathCallback != null) {
                Log.d("Halden", "android.os.Build.MODEL = " + android.os.Build.MODEL);
                // On these two models, the picked content Uri is turned into a file path through
                // the MediaStore DATA column and passed on as a file Uri. This branch does nothing
                // when data is null.
                if (android.os.Build.MODEL.equals("MI 4LTE") || android.os.Build.MODEL.equals("MI 3W")) {
                    if(data!=null){
                        Uri selectImage = data.getData();
                        Log.d("Halden", "selectImage = " + selectImage);
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };

                        Cursor cursor = getContentResolver().query(selectImage,
                                filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        Log.d("Halden", "picturePath = " + picturePath);
                        cursor.close();

                        Log.d("Halden", "Uri.fromFile(new File(picturePath)) = " + Uri.fromFile(new File(picturePath)));
                        filePathCallback.onReceiveValue(Uri.fromFile(new File(picturePath)));
                    }
                } else {
                    Uri result = null;
                    // -1 is Activity.RESULT_OK, so a cancelled or failed pick still answers the
                    // waiting callback, with null. The callback is then cleared so a result is
                    // delivered at most once.
                    if (data != null && resultCode == -1) {
                        result = data.getData();
                    }
                    Log.d("Halden", "result = " + result);
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
            }
        } else {//weibo authorization callback
            // Any other request code goes to the Weibo manager's SSO handler. Its exceptions are
            // printed and ignored so that super still runs.
            try {
                WeiboManager.getInstance(this).getSsoHandler(this).authorizeCallBack(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before readIntentExtras and checkNetworkAndLoad, which both use it.
        // initWebView must come before checkNetworkAndLoad, which loads into webView.
        rootView = View.inflate(this, R.layout.common_webview_layout, null);
        setContentView(rootView);
        activity = this;

        readIntentExtras();
        initWebView();
        checkNetworkAndLoad();
        // This is reset after the load starts so reloadPage treats the screen as idle.
        loadProgress = 0;
        webViewHelper = new HideLoadingTask(this);
        // Receivers are registered last, once webView exists, since their callbacks reload it or
        // clear its cache.
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        Log.v("webTest", "onDestroy(), url:" + url);
        if (webView != null) {
            try {
                // The page is stopped and blanked, and both clients are detached so no callback
                // reaches this activity during teardown. The view leaves its parent before
                // destroy, as WebView.destroy expects. Any failure is printed so the rest of
                // onDestroy still runs.
                webView.stopLoading();
                webView.loadData("", "text/html", "utf-8");
                webView.reload();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.freeMemory();
                webView.clearHistory();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Opens the home page when the launching intent asked for it.
        if (backToHome) {
            HomepageActivity.start2(activity);
        }
        unregisterReceivers();
        super.onDestroy();
    }


    @Override
    public void onLowMemory() {
        // Passing true also deletes disk-cached files.
        webView.clearCache(true);
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                // WebView.onPause is called by reflection, and every reflective failure is
                // swallowed, so the call is skipped silently when it cannot be made.
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)
                        .invoke(webView, (Object[]) null);
            } catch (ClassNotFoundException cnfe) {
            } catch (NoSuchMethodException nsme) {
            } catch (InvocationTargetException ite) {
            } catch (IllegalAccessException iae) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            try {
                // Mirrors onPause: the WebView is resumed by reflection, and the same failures are
                // ignored.
                Class.forName("android.webkit.WebView")
                        .getMethod("onResume", (Class[]) null)
                        .invoke(webView, (Object[]) null);
            } catch (ClassNotFoundException cnfe) {
            } catch (NoSuchMethodException nsme) {
            } catch (InvocationTargetException ite) {
            } catch (IllegalAccessException iae) {
            }
        }
    }
}

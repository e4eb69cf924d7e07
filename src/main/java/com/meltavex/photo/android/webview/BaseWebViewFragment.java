/*
 * Hosts a WebView inside a fragment: onCreateView reads the URL, title and flags from the
 * activity's intent extras (or asks fetchUrl for a URL), builds the views, loads the page when a
 * network is available and registers three broadcast receivers. A separate historyUrls stack,
 * filled by addHistoryUrl from the last_page= parameter of URLs, drives the layout back button and
 * the hardware back key on top of the WebView's own history. WebViewChromeClient is built with
 * this fragment and writes into its progress, title, progressBar and uploadCallback fields.
 * refresh rebuilds the WebView and reloads the cached, initial or intent URL. onDestroy tears the
 * WebView down and unregisters the receivers, so onCreateView must have run before it.
 */
package com.meltavex.photo.android.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;
import com.meltavex.photo.android.ui.ConceptProgressDialog;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.title.TitleBar;
import com.meltavex.photo.android.utils.title.TitleBarHelper;
import com.meltavex.photo.android.utils.title.TitleBarListener;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Fragment hosting a WebView with title bar, back history and upload dialog handling.
 */

public class BaseWebViewFragment extends BaseFragment implements TitleBarListener {
    /**
     * Set by WebViewChromeClient.onShowFileChooser and answered in onActivityResult for request
     * code 1; on the general result path it is set back to null after delivery.
     */
    ValueCallback uploadCallback = null;
    protected String title = "";
    protected String url;
    protected String errorUrl;
    /**
     * Preferred reload base for refresh and buildUrlWithParam; it is skipped when it equals the
     * bundled network error page.
     */
    protected String cacheUrl;
    protected Activity activity;
    protected WebView webView;
    /**
     * Created in onCreateView; WebViewChromeClient removes it from uploadHandler once page
     * progress reaches 80.
     */
    protected HideProgressTask2 timeoutTask;
    protected BroadcastReceiver refreshReceiver;
    protected BroadcastReceiver uploadDialogReceiver;
    protected BroadcastReceiver clearCacheReceiver;
    protected Bundle extras;
    protected TitleBar titleBar;
    protected RelativeLayout titleLayout;
    protected View titleBackView;

    protected ImageView backButton;
    protected TextView titleText;

    protected ProgressBar progressBar;
    /**
     * readArguments overwrites this with the need_decode extra, which Bundle.getBoolean reports as
     * false when absent, so true only survives when the intent has no extras at all.
     */
    protected boolean needDecode = true;
    /**
     * Last progress (0 to 100) stored by WebViewChromeClient; refresh treats 0 or 100 and above as
     * idle and any value in between as a load in progress.
     */
    int progress;
    /**
     * These font sizes are applied by configWebSettings to each WebView, including the ones built
     * by recreateWebView.
     */
    private static int minFontSize = 8;
    private static int minLogicalFontSize = 8;
    private static int defaultFontSize = 16;
    private static int defaultFixedFontSize = 13;
    ConceptProgressDialog loadingDialog;

    /**
     * readArguments can still replace this url when the intent carries a non-empty url extra.
     */
    public BaseWebViewFragment(String url) {
        super();
        this.url = url;
    }

    public BaseWebViewFragment() {
        super();
    }


    /**
     * Needs rootView inflated and activity set, which is why onCreateView calls it after both;
     * configWebSettings attaches the settings and clients before any page is loaded.
     */
    private void initViews() {
        initTitleBar();
        initTitleLayout();
        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Takes focus even in touch mode, so the OnKeyListener attached later can receive back-key
        // events.
        webView.requestFocusFromTouch();
        configWebSettings();

        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progress_bar);
        // Shown from the start; WebViewChromeClient hides it once progress reaches 100.
        progressBar.setVisibility(View.VISIBLE);
        loadingDialog = new ConceptProgressDialog(activity);
    }

    private void initTitleLayout() {
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.graduate_title);
        titleLayout.setVisibility(View.GONE);
        titleText = (TextView) rootView.findViewById(R.id.graduate_title_middle_text);
        backButton = (ImageView) rootView.findViewById(R.id.graduate_title_left_back);
        // Same history-stack logic as onBackPressed, except that an empty historyUrls finishes the
        // activity here instead of deferring to the base class.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (webView != null) {
                    if (webView.canGoBack()) {

                        // historyUrls works as a stack: the top entry is loaded and popped unless
                        // it equals initUrl, which must be non-null here because equals is called
                        // on it.
                        if (historyUrls.size() > 0) {
                            String historyUrl = (String) historyUrls.get(historyUrls.size() - 1);
                            if (!initUrl.equals(historyUrl)) {
                                CommonUtils.logWithCaller("keyCode == KeyEvent.KEYCODE_BACK " +
                                        " loadHistoryUrls.size = " + historyUrls.size() + ", historyUrl = "+" "+historyUrl);

                                // Blanks the current page and clears the WebView's own history
                                // before loading the popped URL, so native back history restarts
                                // from that page.
                                webView.stopLoading();
                                webView.loadData("", "text/html", "utf-8");
                                webView.reload();
                                webView.removeAllViews();
                                webView.freeMemory();
                                webView.clearHistory();

                                webView.loadUrl((String) historyUrls.get(historyUrls.size()-1));
                                // remove(Object) drops the first equal entry; addHistoryUrl never
                                // stores duplicates, so that entry is the top one.
                                historyUrls.remove(historyUrls.get(historyUrls.size()-1));

                            } else {
                                // Example: historyUrls [A, X] with initUrl X pops X, then loads A
                                // and pops it, leaving []; if the next entry also equalled
                                // initUrl, nothing would load.
                                historyUrls.remove(historyUrls.get(historyUrls.size() - 1));
                                if (historyUrls.size() > 0) {
                                    String historyUrl1 = (String) historyUrls.get(historyUrls.size() - 1);
                                    if (!initUrl.equals(historyUrl1)) {
                                        webView.stopLoading();
                                        webView.loadUrl((String) historyUrls.get(historyUrls.size() - 1));
                                        historyUrls.remove(historyUrls.get(historyUrls.size() - 1));
                                    }
                                } else {
                                    activity.finish();
                                }


                            }

                        } else {
                            activity.finish();
                        }

                    } else {
                        // With no WebView history left, the soft keyboard is hidden before the
                        // activity closes.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * Hides the shared TitleBar and registers this fragment as its TitleBarListener with a yellow
     * background.
     */
    private void initTitleBar() {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.GONE);

        if (titleBar != null) {
            titleBar.setBackgroundResource(R.color.stamp_yellow_bg);
            titleBar.setListener(this, true);
        }
    }

    /**
     * Replaces the WebView with a new one in the same parent and layout params: the old view is
     * blanked, detached from its clients, removed and destroyed. The new view gets the same
     * settings and back-key handling, so all native WebView history is lost and only historyUrls
     * survives.
     */
    private void recreateWebView() {
        WebView oldWebView = webView;
        ViewGroup parent = (ViewGroup) oldWebView.getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout
                .LayoutParams) oldWebView
                .getLayoutParams();
        // Teardown failures are only printed, so a new WebView is built regardless.
        try {
            oldWebView.stopLoading();
            oldWebView.loadData("", "text/html", "utf-8");
            oldWebView.reload();
            oldWebView.setWebChromeClient(null);
            oldWebView.setWebViewClient(null);
            if (parent != null) {
                parent.removeView(oldWebView);
            }
            oldWebView.removeAllViews();
            oldWebView.freeMemory();
            oldWebView.clearHistory();
            oldWebView.destroy();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = new WebView(activity);
        webView.setLayoutParams(params);
        if (rootView != null) {
            parent.addView(webView);
        }
        configWebSettings();
        // A fresh WebView has no key listener, so the back-key routing from onCreateView is
        // attached again.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("wlf", "web.setOnKeyListener onKey");
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return onBackPressed();
                }
                return false;
            }
        });

    }

    private void registerReceivers() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String photoUrl = "";
                if (null != intent) {
                    photoUrl = intent.getStringExtra("img_large");
                }
                // With no image the parameter stays empty, so the reload URL ends with a bare ? or
                // &.
                if (!TextUtils.isEmpty(photoUrl)) {
                    photoUrl = "photoUrl=" + photoUrl;
                }

                refresh(buildUrlWithParam(photoUrl));
            }
        };
        registerAppReceiver(refreshReceiver, new IntentFilter(
                "action.refresh.H5"));
        // Forwards the upload_dialog_state extra (default 0) to uploadHandler as arg1; 1 shows the
        // loading dialog, 2 hides it and other values do nothing.
        uploadDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (null != intent) {
                    int state = intent.getIntExtra("upload_dialog_state", 0);
                    Message msg = new Message();
                    msg.arg1 = state;
                    uploadHandler.sendMessage(msg);
                }
            }
        };
        registerAppReceiver(uploadDialogReceiver, new IntentFilter(
                "action.set.upload.dialog"));
        clearCacheReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                CommonUtils.logWithCaller("mClearCacheReceiver  onReceive");
                clearWebCache();

            }
        };
        registerAppReceiver(clearCacheReceiver, new IntentFilter(
                "action.clear.cache"));
    }

    /**
     * From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from other
     * apps are not delivered; older versions use the plain overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * Pairs with registerReceivers in onCreateView; unregistering a receiver that was never
     * registered makes unregisterReceiver throw IllegalArgumentException.
     */
    private void unregisterReceivers() {

        activity.unregisterReceiver(refreshReceiver);
        activity.unregisterReceiver(uploadDialogReceiver);
        activity.unregisterReceiver(clearCacheReceiver);
    }

    /**
     * Clears the resource and drawing caches, then removes persistent and session cookies and
     * syncs them through CookieSyncManager, whose createInstance must precede any getInstance
     * call.
     */
    final void clearWebCache() {
        webView.clearCache(true);
        webView.clearCache(true);
        webView.destroyDrawingCache();
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().startSync();

    }

    /**
     * The view is inflated once and cached in titleBackView, and it reassigns backButton. Its
     * handler steps back through the WebView's own history with goBack instead of historyUrls.
     */
    @Override
    public View createLeftView(Context context, ViewGroup root) {

        if (titleBackView == null) {
            LayoutInflater inflater = (LayoutInflater) TCameraApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            titleBackView = inflater.inflate(R.layout.webview_back_layout, null);
            backButton = (ImageView) titleBackView.findViewById(R.id.back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            // onProgressUpdated is a no-op hook here that subclasses can override.
                            onProgressUpdated();
                        } else {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                                    .INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
                            activity.finish();
                        }
                    }
                }
            });
        }

        return titleBackView;
    }

    @Override
    public View createRightView(Context context, ViewGroup root) {
        return null;
    }

    /**
     * titleText is whichever view was assigned last, from initTitleLayout or from
     * createCenterView; before either has run the call does nothing.
     */
    @Override
    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    public View createCenterView(Context context, ViewGroup root) {
        titleText = TitleBarHelper.createTitleText(activity);
        return titleText;
    }

    /**
     * params is appended verbatim, so it should already start with ? or & as buildUrlWithParam
     * produces. When idle, the WebView is rebuilt and the base is chosen in the same order as
     * buildUrlWithParam: cacheUrl unless it is the error page, then initUrl, then url. During a
     * load (say progress 45) it only stops the load and resets progress to 0, so it takes a second
     * call to rebuild.
     */
    public void refresh(String params) {

        if (webView != null) {

            if (progress >= 100 || progress == 0) {

                recreateWebView();

                if (cacheUrl != null && !cacheUrl.equals("file:///android_asset/web/network.html")) {
                    // A blank page is loaded first so that nothing from the previous content shows
                    // while the real URL loads.
                    webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    webView.loadUrl(cacheUrl + params);
                    Log.i("BaseWebViewFragment", "refresh ::   load cacheUrl --- " + cacheUrl);
                } else if (initUrl != null) {
                    webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    webView.loadUrl(initUrl + params);
                    Log.i("BaseWebViewFragment", "refresh ::   load initUrl --- " + initUrl);
                } else {
                    webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    webView.loadUrl(url + params);
                    Log.i("BaseWebViewFragment", "refresh ::   load url --- " + url);
                }

            } else {
                webView.stopLoading();
                progress = 0;
            }
            onProgressUpdated();

        }

    }

    /**
     * Returns true only when it has loaded a page from historyUrls; in every other case, including
     * an empty stack or after finishing the activity, it defers to super.onBackPressed().
     */
    @Override
    public boolean onBackPressed() {

        if (webView != null) {
            if (webView.canGoBack()) {


                if (historyUrls.size() > 0) {
                    String historyUrl = (String) historyUrls.get(historyUrls.size() - 1);
                    if (!initUrl.equals(historyUrl)) {
                        CommonUtils.logWithCaller("keyCode == KeyEvent.KEYCODE_BACK " +
                                " loadHistoryUrls.size = " + historyUrls.size() + ", historyUrl = "+" "+historyUrl);

                        webView.stopLoading();
                        webView.loadData("", "text/html", "utf-8");
                        webView.reload();
                        webView.removeAllViews();
                        webView.freeMemory();
                        webView.clearHistory();


                        webView.loadUrl((String) historyUrls.get(historyUrls.size()-1));
                        historyUrls.remove(historyUrls.get(historyUrls.size()-1));

                        return true;
                    } else {

                        // Example: historyUrls [A, X] with initUrl X pops X, then loads A, pops it
                        // and returns true; if the remaining top equals initUrl, one entry is
                        // still popped and the base class decides.
                        historyUrls.remove(historyUrls.get(historyUrls.size() - 1));
                        if (historyUrls.size() > 0) {
                            String historyUrl1 = (String) historyUrls.get(historyUrls.size() - 1);
                            if (!initUrl.equals(historyUrl1)) {
                                webView.stopLoading();
                                webView.loadUrl((String) historyUrls.get(historyUrls.size() - 1));
                                historyUrls.remove(historyUrls.get(historyUrls.size() - 1));

                                return true;
                            }
                        }


                    }

                }

            } else {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
                activity.finish();
            }

        }

        return super.onBackPressed();
    }

    protected void readArguments() {
        extras = activity.getIntent().getExtras();
        if (null != extras) {

            needDecode = extras.getBoolean("need_decode");
            if (!TextUtils.isEmpty(extras.getString("url"))) {
                if (needDecode) {
                    url = URLDecoder.decode(extras.getString("url"));
                } else {
                    url = extras.getString("url");
                }

            } else {
                Log.v("zsh", "自己来");
                // If fetchUrl's response has not arrived yet, loadUrlIfNetworkAvailable finds url
                // empty and loads nothing; the response callback loads the page itself.
                fetchUrl();
            }

            title = extras.getString("title");
            if (!TextUtils.isEmpty(title)) {
                // Runs before initViews in onCreateView, so titleText may still be null and only
                // the title field keeps the value.
                setTitle(title);
            }
            // Read here and acted on in onDestroy, which opens the home page when it is set.
            backToHome = extras.getBoolean("is_back_to_home", false);
        }

    }

    /**
     * Requests the activity list and takes the first item's action as url, then loads it on the UI
     * thread, or the error page when that action is empty.
     */
    public void fetchUrl() {
        PhotoApi.batchRequest(new HttpRequest[]{
                PhotoApi.getActivity(true, 0,
                        new ResponseListener() {
                            @Override
                            public void onResponse(
                                    HttpRequest request,
                                    JsonValue jv) {
                                JsonObject gps = (JsonObject) jv;
                                // No activity on the server: the page stays as it is, as on the home screen.
                                if (CommonUtils.checkResponseError(request, gps, false) && gps.getJsonArray("list").size() > 0) {

                                    JsonArray nearbyTeams = gps
                                            .getJsonArray("list");
                                    JsonObject[] items = new JsonObject[nearbyTeams
                                            .size()];
                                    nearbyTeams.copyInto(items);
                                    String action = items[0]
                                            .getString("action");
                                    // url is assigned before the attachment check, so it keeps the
                                    // fetched value even when the page is not loaded.
                                    url = action;
                                    Activity current = getActivity();
                                    // getActivity() returns null once the fragment is detached,
                                    // and the load is skipped then.
                                    if (current == null) {
                                        return;
                                    }
                                    current.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!TextUtils.isEmpty(url)) {
                                                webView.loadUrl(url);
                                            } else {
                                                loadErrorPage();
                                            }
                                        }
                                    });

                                }
                            }
                        })
        });
    }


    /**
     * With no active network it shows the error page; with a network but an empty url it loads
     * nothing.
     */
    protected void loadUrlIfNetworkAvailable() {

        ConnectivityManager connMgr = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (!TextUtils.isEmpty(url)) {
                Log.v("Vincent WebView", "setView the url is:" + url);
                webView.loadUrl(url);
            }
        } else {
            Log.v("Vincent WebView",
                    "the network is not available");
            loadErrorPage();
        }

    }

    /**
     * Records the error page in errorUrl. With back history it first steps back, so the failing
     * page does not stay on top of the stack. Without history, clearHistory is called after the
     * error page has been queued.
     */
    protected void loadErrorPage() {
        errorUrl = "file:///android_asset/web/network.html";
        boolean needClearHistory = false;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            needClearHistory = true;
        }

        webView.loadUrl("file:///android_asset/web/network.html");

        if (needClearHistory) {
            webView.clearHistory();
        }

    }

    public void onProgressUpdated() {
    }

    /**
     * arg1 1 shows the loading dialog with an upload tip, creating it if needed; 2 cancels and
     * dismisses it; other values are ignored. WebViewChromeClient also removes timeoutTask from
     * this handler.
     */
    protected Handler uploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.arg1) {
                    case 1:

                        if (loadingDialog == null) {
                            loadingDialog = new ConceptProgressDialog(activity);
                        }
                        loadingDialog.setTipText("上传中...");
                        loadingDialog.show();

                        break;
                    case 2:

                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                            loadingDialog.dismiss();
                        }
                        break;
                }
            }
        }

    };


    /**
     * Runs for each new WebView, from initViews and from recreateWebView.
     */
    public void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSaveFormData(false);
        webSettings.setLightTouchEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setMinimumFontSize(minFontSize);
        webSettings.setMinimumLogicalFontSize(minLogicalFontSize);
        webSettings.setDefaultFontSize(defaultFontSize);
        webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //拼UA
        String userAgent = webSettings.getUserAgentString();
        CommonUtils.logWithCaller("webView userAgent = " + userAgent);
        // The " TCamera" token is appended to the fresh view's default user agent, so each WebView
        // carries it once.
        userAgent = userAgent + " TCamera";

        webSettings.setUserAgentString(userAgent);

        // Both options are applied only when CommonUtils reports that the running SDK is at least
        // the named version.
        if (CommonUtils.isSdkAtLeast(Build.VERSION_CODES.ECLAIR_MR1)) {
            webSettings.setAppCacheEnabled(true);
        }
        if (CommonUtils.isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings
                .setUseWideViewPort(true);
        webSettings
                .setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Network images stay blocked until something calls setBlockNetworkImage(false).
        webSettings.setBlockNetworkImage(true);
        // Both clients receive this fragment; WebViewChromeClient writes progress, title and
        // uploadCallback back into it.
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
    }

    protected int timeout = 30;


    @Override
    public void onActivityResult(int result, int resultCode, Intent data) {
        CommonUtils.logWithCaller("result = " + result);
        // Request code 1 comes from WebViewChromeClient.onShowFileChooser.
        if (result == 1) {


            if (uploadCallback != null) {

                Log.d("Vincent","android.os.Build.MODEL = "+android.os.Build.MODEL);

                // For two specific device models, the picked Uri is resolved through the
                // MediaStore DATA column to a file path, which is delivered as a file Uri;
                // resultCode is not consulted on this path.
                if(android.os.Build.MODEL.equals("MI 4LTE")||android.os.Build.MODEL.equals("MI 3W")){ //小米 4 选取图片

                    if (data != null) {
                        Uri selectImage = data.getData();
                        Log.d("Vincent","selectImage = "+selectImage);

                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getActivity().getContentResolver().query(selectImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        Log.d("Vincent","picturePath = "+picturePath);
                        cursor.close();

                        Log.d("Vincent","Uri.fromFile(new File(picturePath)) = "+Uri.fromFile(new File(picturePath)));

                        uploadCallback.onReceiveValue(Uri.fromFile(new File(picturePath)));
                    }

                }else {

                    // On cancel the callback still receives null, since WebView expects an answer
                    // for every chooser request.
                    Uri uri = null;
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        uri = data.getData();
                    }
                    Log.d("Vincent", "result = " + uri);
                    uploadCallback.onReceiveValue(uri);
                    uploadCallback = null;
                }
            }


        } else {

            // Any other request code goes to the SSO handler from WeiboManager; exceptions are
            // only printed, and the base class still gets the result.
            try {
                WeiboManager.getInstance((Context) activity).getSsoHandler(activity).authorizeCallBack(result, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onActivityResult(result, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: activity is needed by readArguments, rootView by initViews, and the WebView
     * has to exist before the first load and before the receivers can act on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.common_webview_layout, null);
        activity = getActivity();
        readArguments();
        initViews();

        // get net
        loadUrlIfNetworkAvailable();

        progress = 0;
        timeoutTask = new HideProgressTask2(this);
        CommonUtils.syncCookies(activity);
        registerReceivers();

        // Hardware back on the WebView goes through onBackPressed, and the key counts as consumed
        // only when that returns true.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.i("wlf", "web.setOnKeyListener onKey");
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return onBackPressed();
                }

                return false;
            }
        });

        return rootView;
    }

    /**
     * Set from the is_back_to_home extra in readArguments.
     */
    private boolean backToHome = false;

    /**
     * The WebView is blanked, detached and destroyed; failures are only printed. After that the
     * home page may be opened and the receivers are unregistered.
     */
    @Override
    public void onDestroy() {
        Log.v("webTest", "onDestroy(), url:" + url);
        if (webView != null) {
            try {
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
        if (backToHome) {
            HomepageActivity.start2(activity);
        }

        unregisterReceivers();


        super.onDestroy();

    }


    @Override
    public void onLowMemory() {
        webView.clearCache(true);
        super.onLowMemory();
    }

    /**
     * WebView.onPause is called through reflection, and any lookup or invocation failure is
     * silently ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                Method method =
                        Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null);
                method.invoke(webView, (Object[]) null);
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException e) {
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * Stack of last_page targets used by the back handling; addHistoryUrl keeps the entries
     * unique.
     */
    ArrayList historyUrls = new ArrayList<String>();

    final synchronized void addHistoryUrl(String url) {

        if (url.contains("last_page=")) {
            String[] splits = url.split("last_page=");
            if (splits != null && splits.length > 1) {

                String lastPageUrl = splits[1];

                for (int i = 0; i < historyUrls.size(); i++) {
                    String each = (String) historyUrls.get(i);
                    if (!TextUtils.isEmpty(each) && each.equals(lastPageUrl)) {
                        return;
                    }
                }

                historyUrls.add(lastPageUrl);
                Log.i("wlf", "addHistoryUrl  loadHistoryUrls.size =  " + historyUrls.size() + "  url = " + url);

            }
        }

    }


    /**
     * Returns only a separator and params, not the base URL: "?" + params when the chosen base has
     * no query, otherwise "&" + params. The base is picked in the same order refresh uses.
     */
    final String buildUrlWithParam(String params) {


        String result;
        if (cacheUrl != null && !cacheUrl.equals("file:///android_asset/web/network.html")) {
            result = cacheUrl;
        } else if (initUrl != null) {
            result = initUrl;
        } else {
            result = url;
        }


        if (result.contains("?")) {
            return "&" + params;
        } else {
            return "?" + params;
        }
    }

    /**
     * Second choice for refresh after cacheUrl; back handling also compares history entries
     * against it.
     */
    protected String initUrl;

    /**
     * Mirrors onPause by calling WebView.onResume through reflection, again ignoring failures.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            try {
                Method method =
                        Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null);
                method.invoke(webView, (Object[]) null);
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException e) {
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            }
        }


    }
}

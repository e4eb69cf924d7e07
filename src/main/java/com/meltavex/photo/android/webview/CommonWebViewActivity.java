/*
 * Shows one web page in a WebView with a custom title bar. The static start builds the intent
 * extras, and onCreate sets up the views, reads those extras, and loads the URL, or a bundled
 * error page when no network is active. It also registers three broadcast receivers: one reloads
 * the page, one shows or hides an upload dialog through uploadHandler, and one clears the cache
 * and cookies. The webView field is shared by all methods and is replaced by recreateWebView;
 * cacheUrl, initUrl and url, in that order of priority, decide what refresh reloads. onDestroy
 * tears the view down, may open the home page, and unregisters the receivers.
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
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;
import com.meltavex.photo.android.ui.ConceptProgressDialog;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.title.TitleBarHelper;
import com.meltavex.photo.android.utils.title.TitleBarListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * WebView的Activity,主要封装了webView在各种状态下的控制方法
 */
public class CommonWebViewActivity extends BaseStatusBarActivity implements
        TitleBarListener {
    /**
     * configureWebSettings pushes these sizes into the settings of every WebView. recreateWebView
     * also calls it, so a rebuilt view keeps the same text sizes.
     */
    private static int minFontSize = 8;
    private static int minLogicalFontSize = 8;
    private static int defaultFontSize = 16;
    private static int defaultFixedFontSize = 13;
    ConceptProgressDialog loadingDialog;
    /**
     * refresh treats 0 or any value above 99 as idle, so it recreates the view and reloads. Any
     * other value counts as mid-load, so refresh only stops the load. onCreate resets it to 0.
     */
    int progress;
    protected String url;
    /**
     * refresh and appendQueryParam use this first, unless it equals the bundled network error
     * page. They then fall back to initUrl, then url.
     */
    protected String cacheUrl;
    protected String errorUrl;
    protected String initUrl;
    protected View backLayout;
    protected ImageView backButton;
    protected TextView titleText;
    protected int timeout = 30;
    protected WebView webView;
    protected ProgressBar progressBar;
    protected String title = ""; // 当前webView的标题
    protected Activity activity;
    protected BroadcastReceiver uploadDialogReceiver;
    protected BroadcastReceiver clearCacheReceiver;
    protected BroadcastReceiver refreshReceiver;
    /**
     * Created in onCreate with this activity as its argument.
     */
    protected HideProgressTask webViewHelper;
    protected Bundle intentExtras;
    /**
     * initStatusBar overwrites this from the "need_decode" extra, which reads as false when
     * absent. So the true default only survives when the intent carries no extras at all.
     */
    protected boolean decodeUrl = true; //是否解码URL
    /**
     * Request code 1 in onActivityResult hands the chosen file's Uri to this callback.
     */
    ValueCallback uploadCallback = null; // 文件选择回调
    /**
     * When true, onDestroy opens the home page after the WebView has been torn down.
     */
    private boolean backToHome = false; // 关闭时是否返回首页
    /**
     * Stack of back targets. addHistoryUrl pushes onto the end, and the title-bar back button
     * peeks and pops from the end.
     */
    ArrayList historyUrls = new ArrayList();

    /**
     * 启动CommonWebViewActivity
     */
    public static void start(Context context, String title, String url) {
        // Same as the four-argument form with isBackToHome set to false.
        start(context, title, url, false);
    }

    /**
     * Uses the keys that initStatusBar reads back. "need_decode" is not set, so a URL passed
     * through here is used as given and not decoded.
     */
    public static void start(Context context, String title, String url, boolean isBackToHome) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("is_back_to_home", isBackToHome);
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtras(bundle);
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 加历史Url
     */
    synchronized void addHistoryUrl(String url) {
        if (url.contains("last_page=")) {
            String[] urls = url.split("last_page=");
            if (urls != null && urls.length > 1) {
                String historyUrl = urls[1];
                // 保存history ulr
                for (int i = 0; i < historyUrls.size(); i++) {
                    String history = (String) historyUrls.get(i);
                    if (!TextUtils.isEmpty(history)) {
                        if (history.equals(historyUrl)) {
                            // 不添加重复的历史链接
                            return;
                        }
                    }
                }
                // Appended at the end, which the back button treats as the most recent target.
                historyUrls.add(historyUrl);
                Log.i("wlf", "addHistoryUrl  loadHistoryUrls.size =  " + historyUrls.size() + "  url = " + url);
            }
        }
    }


    /**
     * Runs before initStatusBar in onCreate, so titleText already exists when the intent title is
     * applied.
     */
    private void initViews() {
        // initial title bar.
        initTitleBar();
        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Asks for focus even in touch mode, so form fields in the page can take key input.
        webView.requestFocusFromTouch();
        configureWebSettings();

        progressBar = (ProgressBar) rootView
                .findViewById(R.id.loading_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        loadingDialog = new ConceptProgressDialog(this);
    }

    private void initTitleBar() {
        // createCenterView also assigns titleText, and createLeftView assigns backButton. The
        // fields hold whichever view was assigned last, and setTitle writes only to titleText.
        titleText = (TextView) findViewById(R.id.graduate_title_middle_text);
        backButton = (ImageView) findViewById(R.id.graduate_title_left_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        // 按保存的历史Url后退
                        if (historyUrls.size() > 0) {

                            String historyUrl = (String) historyUrls.get(historyUrls.size() - 1);

                            if (!initUrl.equals(historyUrl)) {

                                CommonUtils.logWithCaller("keyCode == KeyEvent.KEYCODE_BACK  loadHistoryUrls.size = " + historyUrls.size() + ", historyUrl =  " + historyUrl);

                                // Stops and blanks the current page and clears the WebView's own
                                // history before loading the saved target. canGoBack then only
                                // covers pages opened after it.
                                webView.stopLoading();
                                webView.loadData("", "text/html", "utf-8");
                                webView.reload();

                                webView.removeAllViews();
                                webView.freeMemory();
                                webView.clearHistory();

                                webView.loadUrl((String) historyUrls.get(historyUrls.size() - 1));

                                // remove(Object) drops the first equal element. Since
                                // addHistoryUrl never stores duplicates, that is the entry just
                                // loaded.
                                historyUrls.remove(historyUrls.get(historyUrls.size() - 1));

                            } else {
                                historyUrls.remove(historyUrls.get(historyUrls.size() - 1));

                                if (historyUrls.size() > 0) {
                                    String historyUrlTwo = (String) historyUrls.get(historyUrls.size() - 1);

                                    if (!initUrl.equals(historyUrlTwo)) {
                                        webView.stopLoading();
                                        webView.loadUrl((String) historyUrls.get(historyUrls.size() - 1));

                                        historyUrls.remove(historyUrls.get(historyUrls.size() - 1));
                                    }

                                } else {
                                    // This click emptied the stack, so there is nothing left to go
                                    // back to.
                                    finishActivity(true, false);
                                }
                            }

                        } else {
                            // The WebView has history but no saved targets exist, so the screen
                            // closes instead of stepping back inside the WebView.
                            finishActivity(true, false);
                        }
                    } else {
                        // 退出时,手动隐藏键盘
                        InputMethodManager inputMethodManager = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard before finishing, so it does not stay up over the
                        // screen underneath.
                        inputMethodManager.hideSoftInputFromWindow(webView
                                .getWindowToken(), 0);
                        finishActivity(true, false);
                    }
                }
            }
        });
    }

    // 销毁旧的webView并重新创建一个
    private void recreateWebView() {
        // Parent and layout params are read before teardown, because removeView clears the parent.
        // The cast requires the WebView to sit in a RelativeLayout; otherwise a ClassCastException
        // is thrown.
        ViewGroup container = (ViewGroup) webView.getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // Teardown failures are caught and printed, so a new WebView is still created afterwards.
        try {
            webView.stopLoading();
            webView.loadData("", "text/html", "utf-8");
            webView.reload();
            // Detaching the clients stops the old view's callbacks from reaching this activity
            // once it is destroyed.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);

            if (container != null) {
                container.removeView(webView);
            }
            webView.removeAllViews();
            webView.freeMemory();
            webView.clearHistory();
            webView.destroy();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The new view takes the old params and parent. configureWebSettings then attaches fresh
        // clients and settings.
        webView = new WebView(this);
        webView.setLayoutParams(params);
        if (rootView != null) {
            container.addView(webView);
        }
        configureWebSettings();
    }

    private void registerReceivers() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String photoUrl = "";
                if (intent != null) {
                    photoUrl = intent.getStringExtra("img_large");
                }
                if (!TextUtils.isEmpty(photoUrl)) {
                    photoUrl = "photoUrl=" + photoUrl;
                }
                refresh(appendQueryParam(photoUrl));
            }
        };
        registerAppReceiver(refreshReceiver, new IntentFilter("action.refresh.H5"));

        // Forwards the "upload_dialog_state" int, which defaults to 0, to uploadHandler: 1 shows
        // the dialog and 2 hides it.
        uploadDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null) {
                    int uploadDialogState = intent.getIntExtra(
                            "upload_dialog_state", 0);
                    Message msg = new Message();
                    msg.arg1 = uploadDialogState;
                    uploadHandler.sendMessage(msg);
                }
            }

        };
        registerAppReceiver(uploadDialogReceiver, new IntentFilter(
                "action.set.upload.dialog"));

        // Wipes the WebView cache and all cookies whenever the clear-cache action is broadcast.
        clearCacheReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CommonUtils.logWithCaller("mClearCacheReceiver  onReceive");
                clearWebCache();
            }
        };
        registerAppReceiver(clearCacheReceiver, new IntentFilter("action.clear.cache"));
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and later, the flag keeps each receiver unexported, so broadcasts from other
        // apps are not delivered. Earlier releases use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Must pair with registerReceivers. unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, so all three fields must have been registered in onCreate.
     */
    private void unregisterReceivers() {
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(uploadDialogReceiver);
        unregisterReceiver(clearCacheReceiver);

    }

    // webView缓存清理
    final void clearWebCache() {
        // Passing true to clearCache removes cached files on disk as well as in memory.
        webView.clearCache(true);
        webView.clearCache(true);
        webView.destroyDrawingCache();

        // createInstance must run before CookieSyncManager.getInstance, which throws if no
        // instance exists yet.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public View createLeftView(Context context, ViewGroup viewGroup) {
        // The layout is inflated once; later calls return the same view. Its back button steps
        // through the WebView's own history, not historyUrls, and then calls finish directly.
        if (backLayout == null) {
            LayoutInflater inflater = (LayoutInflater) TCameraApplication
                    .getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            backLayout = inflater.inflate(R.layout.webview_back_layout, null);
            backButton = (ImageView) backLayout.findViewById(R.id.back);
            backButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (webView != null) {

                                if (webView.canGoBack()) {
                                    webView.goBack();
                                    // Hook that does nothing here; subclasses override it to react
                                    // to navigation.
                                    onUrlChanged();
                                } else {

                                    // 当webView已经是第一页的时候需点退出按钮,手动隐藏键盘
                                    InputMethodManager inputMethodManager = (InputMethodManager) activity
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(
                                            webView.getWindowToken(), 0);

                                    finish();
                                }
                            }
                        }
                    });
        }
        return backLayout;
    }

    @Override
    public View createCenterView(Context context, ViewGroup viewGroup) {
        // Each call makes a new text view and replaces titleText, so setTitle updates only the
        // latest one.
        titleText = TitleBarHelper.createTitleText(activity);
        return titleText;
    }

    public void setTitle(String titleTextStr) {
        if (titleText != null) {
            titleText.setText(titleTextStr);
        }
    }

    @Override
    public View createRightView(Context context, ViewGroup viewGroup) {
        return null;
    }

    final String appendQueryParam(String param) {
        String url = null;
        if (cacheUrl != null && !cacheUrl.equals("file:///android_asset/web/network.html")) {
            url = cacheUrl;
        } else {
            if (initUrl != null) {
                url = initUrl;
            } else {
                url = this.url;
            }
        }
        if (url.contains("?")) {
            return "&" + param;
        } else {
            return "?" + param;
        }
    }

    /**
     * param must already start with ? or &, as appendQueryParam returns it. With progress at 45, a
     * first call only stops the load and sets progress to 0, so a second call rebuilds the view
     * and reloads.
     */
    public void refresh(String param) {
        if (webView != null) {

            if ((progress > 99) || (progress == 0)) {

                recreateWebView();
                if ((cacheUrl != null) && !cacheUrl.equals("file:///android_asset/web/network.html")) {
                    // A blank page is loaded first, so nothing from the old content shows while
                    // the real URL loads.
                    webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    webView.loadUrl(cacheUrl + param);
                    Log.i("BaseWebViewFragment", "refresh ::   load cacheUrl --- " + cacheUrl);
                } else if (initUrl != null) {
                    webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    webView.loadUrl(initUrl + param);
                    Log.i("BaseWebViewFragment", "refresh ::   load initUrl --- " + initUrl);
                } else {
                    webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    webView.loadUrl(url + param);
                    Log.i("BaseWebViewFragment", "refresh ::   load url --- " + url);
                }
            } else {
                // 正在加载时,停止加载
                webView.stopLoading();
                progress = 0;

            }
            // Runs after both the reload and the stop path.
            onUrlChanged();
        }
    }

    @Override
    protected View createCustomContent() {
        // The layout must contain the webview and loading_progress_bar ids that initViews looks
        // up.
        customContentView = View.inflate(this, R.layout.common_webview_layout,
                null);
        return customContentView;

    }

    /**
     * A missing or empty "url" extra shows a toast. The screen finishes only when this activity is
     * a TerminalActivity; otherwise url stays null and loadInitialUrl loads nothing.
     */
    protected void initStatusBar() {
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            decodeUrl = intentExtras.getBoolean("need_decode");
            if (!TextUtils.isEmpty(intentExtras.getString("url"))) {
                if (decodeUrl) {
                    url = URLDecoder.decode(intentExtras.getString("url"));
                } else {
                    url = intentExtras.getString("url");
                }
            } else {
                CommonUtils.showToast(TCameraApplication.getInstance().getResources().getString(R.string.BaseWebViewFragment_java_1), true);
                if (activity instanceof TerminalActivity) {
                    activity.finish();
                }
            }
            // May be null; only a non-empty title replaces the bar text.
            title = intentExtras.getString("title");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            backToHome = intentExtras.getBoolean("is_back_to_home", false);
        }


    }

    /**
     * 首次加载WebView
     */
    protected void loadInitialUrl() {

        // getActiveNetworkInfo returns null when no default network exists, and that case shows
        // the error page. Connectivity is checked only here, at the first load.
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        if (activeNetworkInfo == null
                || !activeNetworkInfo.isAvailable()) {
            Log.v("Alden WebView", "the network is not available");
            showNetworkError();
        } else {
            // An empty url loads nothing and shows no error page.
            if (!TextUtils.isEmpty(url)) {
                Log.v("Alden WebView", "setView the url is:" + url);
                webView.loadUrl(url);
            }
        }
    }

    /**
     * errorUrl records the bundled page. If an earlier page exists, the view steps back before
     * loading the error page. Otherwise isHistory is set and history is cleared after the load
     * request.
     */
    protected void showNetworkError() {
        boolean isHistory = false;
        errorUrl = "file:///android_asset/web/network.html";
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            isHistory = true;
        }
        webView.loadUrl("file:///android_asset/web/network.html");

        if (isHistory) {
            webView.clearHistory();
        }
    }

    /**
     * Called after back navigation and refresh; subclasses override it.
     */
    public void onUrlChanged() {
        // do nothing.
    }

    /**
     * Called by initViews and recreateWebView, so every WebView gets these settings and new client
     * objects bound to this activity.
     */
    public void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSaveFormData(false);
        webSettings.setLightTouchEnabled(true);
        // 屏蔽密码提示
        webSettings.setSavePassword(false);
        // for native call javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);

        // 设置webView缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);

        // 固定webView字体大小
        webSettings.setMinimumFontSize(minFontSize);
        webSettings.setMinimumLogicalFontSize(minLogicalFontSize);
        webSettings.setDefaultFontSize(defaultFontSize);
        webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
        // NORMAL is 100 percent text zoom, which keeps the fixed sizes above as they are.
        webSettings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);


        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 在UserAgent中加入TCamera标识
        String userAgent = webSettings.getUserAgentString();
        CommonUtils.logWithCaller("webView userAgent = " + userAgent);
        // Adds an app token to the default user agent, so pages can tell they are running inside
        // this screen.
        webSettings.setUserAgentString(userAgent + " TCamera");

        if (CommonUtils.isSdkAtLeast(7)) {
            webSettings.setAppCacheEnabled(true);
        }
        if (CommonUtils.isSdkAtLeast(8)) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 关闭内置缩放控件
        webSettings.setBuiltInZoomControls(false);

        // The page's viewport meta tag is honored, and the content is zoomed out to fit its width
        // on load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);

        // With this set, network images are not fetched until the flag is set back to false;
        // images from non-network sources still load.
        webSettings.setBlockNetworkImage(true);//干脆默认true

        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtils.logWithCaller("result = " + requestCode);
        switch (requestCode) {
            case 1: {
                if (uploadCallback != null) {
                    Uri result = null;
                    Log.d("Alden", "android.os.Build.MODEL = " + android.os.Build.MODEL);
                    if (android.os.Build.MODEL.equals("MI 4LTE") || android.os.Build.MODEL.equals("MI 3W")) {
                        if (data != null) {
                            Uri selectImage = data.getData();
                            Log.d("Alden", "selectImage = " + selectImage);
                            String[] filePathColumn = { MediaStore.Images.Media.DATA };
                            // The query must return at least one row for moveToFirst and getString
                            // to give a path.
                            Cursor cursor = getContentResolver().query(selectImage, filePathColumn, null, null, null);
                            cursor.moveToFirst();
                            String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            Log.d("Alden", "picturePath = " + picturePath);
                            cursor.close();
                            Log.d("Alden", "Uri.fromFile(new File(picturePath)) = " + Uri.fromFile(new File(picturePath)));
                            result = Uri.fromFile(new File(picturePath));
                            uploadCallback.onReceiveValue(result);
                        }
                    } else {
                        if (data != null && resultCode == RESULT_OK) {
                            result = data.getData();
                        }
                        Log.d("Alden", "result = " + result);
                        uploadCallback.onReceiveValue(result);
                        uploadCallback = null;
                    }
                }
            }
            break;
            // Any other request code is offered to the Weibo SSO handler as an authorization
            // result. Its exceptions are printed and ignored before the base class also handles
            // it.
            default:
                try {
                    WeiboManager.getInstance(this).getSsoHandler(this).authorizeCallBack(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. State 0
     * and unknown values do nothing, 1 shows the dialog with an uploading tip (creating it if
     * needed), and 2 cancels and dismisses it.
     */
    protected Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.arg1) {
                    case 0:
                        break;
                    case 1:
                        if (loadingDialog == null) {
                            loadingDialog = new ConceptProgressDialog(
                                    CommonWebViewActivity.this);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views exist before the extras are applied, url is set before the first
        // load, and receivers are registered last.
        super.onCreate(savedInstanceState);
        activity = this;

        initViews();
        initStatusBar();
        loadInitialUrl();
        progress = 0;
        webViewHelper = new HideProgressTask(this);
        CommonUtils.syncCookies(activity);

        registerReceivers();
    }

    @Override
    public void onDestroy() {
        Log.v("webTest", "onDestroy(), url:" + url);
        // Same teardown as recreateWebView: clients are detached and the view is removed from its
        // parent before destroy. Failures are printed and ignored.
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.loadData("", "text/html", "utf-8");
                webView.reload();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);

                ViewGroup vp = (ViewGroup) webView.getParent();
                if (vp != null) {
                    vp.removeView(webView);
                }
                webView.removeAllViews();
                webView.freeMemory();
                webView.clearHistory();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Opens the home page after the WebView is gone and before the receivers are unregistered.
        if (backToHome) {
            HomepageActivity.start2(activity);
        }

        // Unregisters before super.onDestroy, pairing with registerReceivers in onCreate.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        // Under memory pressure, drops both the memory and disk caches of the page.
        webView.clearCache(true);
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                // Calls WebView.onPause through reflection and ignores every lookup or invoke
                // failure. Where the method is present, it pauses extra processing such as plugins
                // and animations.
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
                // Mirror of onPause: calls WebView.onResume through reflection to restart that
                // processing, again ignoring every failure.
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

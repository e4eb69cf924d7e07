/*
 * Settings screen offering feedback, an update check, logout and, in debug mode, entries for
 * server and push configuration. onCreate starts the update request before any view exists. Its
 * reply fills the update fields and, if the fragment is still attached, refreshes the check-update
 * label on the UI thread. A later tap on that label reads the same fields to show either the
 * download panel or a toast. onCreateView sets loggedIn from DeviceInfo.userId before building the
 * views, and the logout flow toggles an overlay while tinting and restoring the status bar through
 * BaseStatusBarActivity.
 */
package com.meltavex.photo.android.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.AppInfo;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.debug.DebugMode;
import com.meltavex.photo.android.dao.AccountDao;
import com.meltavex.photo.android.dao.DaoFactory;
import com.meltavex.photo.android.dao.DaoType;
import com.meltavex.photo.android.dao.NotFoundDaoException;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout backLayout;
    private RelativeLayout settingsLayout;
    private TextView feedbackView;
    private TextView checkUpdateView;
    private TextView currentVersionView;
    private TextView logoutButton;
    RelativeLayout logoutLayout;
    private RelativeLayout logoutPopupLayout;
    private LinearLayout confirmLogoutView;
    private LinearLayout cancelLogoutView;
    /**
     * True when DeviceInfo.userId is positive at view creation; it decides whether the logout
     * button is shown.
     */
    private boolean loggedIn;
    //auto update
    RelativeLayout uploadLayout;
    private ImageView closeUploadButton;
    private TextView uploadButton;
    private TextView uploadTitleView;
    private TextView uploadContentView;
    String updateUrl;
    String updateTitle;
    String updateInfo;
    String latestVersion;
    /**
     * Update type from the server reply: 0 means no new version, and any other value sets
     * hasNewVersion. It stays 0 until the reply arrives.
     */
    int updateType;
    boolean hasNewVersion = false;

    private void initViews() {
        backLayout = (RelativeLayout) view.findViewById(R.id.setting_back);
        backLayout.setOnClickListener(this);
        settingsLayout = (RelativeLayout) view.findViewById(R.id.setting_layout);
        feedbackView = (TextView) view.findViewById(R.id.setting_feedback);
        feedbackView.setOnClickListener(this);
        checkUpdateView = (TextView) view.findViewById(R.id.setting_check_new);
        checkUpdateView.setOnClickListener(this);
        currentVersionView = (TextView) view.findViewById(R.id.setting_current_text);
        currentVersionView.setText(AppInfo.getVersionName());
        logoutButton = (TextView) view.findViewById(R.id.setting_logout_btn);
        // The logout button starts hidden and is shown further down only when loggedIn is true,
        // which is why onCreateView sets loggedIn before calling here.
        logoutButton.setVisibility(View.GONE);
        logoutButton.setOnClickListener(this);
        // The two configuration entries are made visible and routed to onClick only in debug mode.
        if (DebugMode.isDebugMode()) {
            view.findViewById(R.id.setting_configure).setVisibility(View.VISIBLE);
            view.findViewById(R.id.setting_configure).setOnClickListener(this);
            view.findViewById(R.id.push_configure).setVisibility(View.VISIBLE);
            view.findViewById(R.id.push_configure).setOnClickListener(this);
        }
        logoutLayout = (RelativeLayout) view.findViewById(R.id.setting_logout_relativelayout);
        logoutLayout.setVisibility(View.GONE);
        // The overlay has a click listener with no matching case in onClick, so taps on it are
        // consumed without effect instead of reaching the views beneath.
        logoutLayout.setOnClickListener(this);
        logoutPopupLayout = (RelativeLayout) view.findViewById(R.id.setting_logout_popup);
        confirmLogoutView = (LinearLayout) view.findViewById(R.id.confim_logout);
        confirmLogoutView.setOnClickListener(this);
        cancelLogoutView = (LinearLayout) view.findViewById(R.id.cancle_logout);
        cancelLogoutView.setOnClickListener(this);
        if (loggedIn) {
            logoutButton.setVisibility(View.VISIBLE);
        }
        //auto update
        uploadLayout = (RelativeLayout) view.findViewById(R.id.setting_upload_layout);
        // The update panel stays hidden until showUpdateInfo finds a new version with a download
        // URL.
        uploadLayout.setVisibility(View.GONE);
        closeUploadButton = (ImageView) view.findViewById(R.id.close_upload_btn);
        closeUploadButton.setOnClickListener(this);
        uploadButton = (TextView) view.findViewById(R.id.upload_btn);
        uploadButton.setOnClickListener(this);
        uploadTitleView = (TextView) view.findViewById(R.id.uplpad_title);
        uploadContentView = (TextView) view.findViewById(R.id.upload_content);
    }

    /**
     * Tints the status bar through applyCoverColor when the host is a BaseStatusBarActivity, then
     * shows the confirm overlay; any other host gets the overlay alone.
     */
    final void showLogoutPopup() {
        if (getActivity() instanceof BaseStatusBarActivity) {
            ((BaseStatusBarActivity) getActivity()).applyCoverColor();
        }
        logoutLayout.setVisibility(View.VISIBLE);
    }

    //auto update
    private void showUpdateInfo() {
        // The panel needs both a nonzero update type and a non-empty URL. Otherwise the up-to-date
        // toast appears only when updateType is 0, so a nonzero type with an empty URL shows
        // nothing. A tap before the reply arrives finds updateType still 0 and gets the toast.
        if (hasNewVersion && !TextUtils.isEmpty(updateUrl)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadLayout.setVisibility(View.VISIBLE);
                    uploadLayout.setClickable(true);
                }
            });
            // Title and body keep their layout text when the reply left them empty. The body falls
            // back to a version line when info is empty but version is set.
            if(!TextUtils.isEmpty(updateTitle)){
                uploadTitleView.setText(updateTitle);
            }
            if (!TextUtils.isEmpty(updateInfo)) {
                uploadContentView.setText(updateInfo);
            } else if(!TextUtils.isEmpty(latestVersion)){
                uploadContentView.setText("检测到新版本" + latestVersion);
            }
        } else {
            if (updateType == 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast("已经是最新版本", false);
                    }
                });
            }
        }
    }

    //auto update
    private void requestUpdateInfo(){
        // Asks for update info with 0 as the first argument. On a JSON object that passes
        // checkResponseError, it stores type, version, URL, title and info in fields.
        PhotoApi.getUpdateInfo(0, new ResponseListener(){
            @Override
            public void onResponse(HttpRequest request, JsonValue response) {
                Log.d("updateinfo", "getUpdateInfo reponse = " + response.toJson());
                if(response instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject)response;
                    if(CommonUtils.checkResponseError(request, jsonObject)) {
                        updateType = (int)jsonObject.getLong("type");
                        latestVersion = jsonObject.getString("version");
                        updateUrl = jsonObject.getString("url");
                        updateTitle = jsonObject.getString("title");
                        updateInfo = jsonObject.getString("info");
                        JsonObject detailObj = jsonObject.getJsonObject("configInfo");
                        // When configInfo is present, its title value replaces the top-level one.
                        if (detailObj != null) {
                            updateTitle = detailObj.getString("title");
                        }
                        if(updateType != 0){//有新版本
                            hasNewVersion = true;
                        } else {
                            hasNewVersion = false;
                        }
                        // The reply can arrive after the fragment is detached, so the label
                        // refresh is skipped when there is no activity.
                        final Activity activity = getActivity();
                        if (activity == null)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshUpdateText();
                            }
                        });
                    }
                }

            }
        }, "", false);
    }

    // auto update
    final void refreshUpdateText() {
        // Shows the version only when a new version is flagged and the version string is
        // non-empty; otherwise the label reads as up to date.
        if (hasNewVersion && !TextUtils.isEmpty(latestVersion)) {
            checkUpdateView.setText("有新版本 " + latestVersion);
        } else {
            checkUpdateView.setText("已是最新版本");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.confim_logout:
            // If no account DAO is found, the exception is printed and the handler still clears
            // loggedIn, restores the bar and closes the screen.
            try {
                ((AccountDao) DaoFactory.getInstance().getDao(DaoType.ACCOUNT)).logout(getActivity(), true);
            } catch (NotFoundDaoException e) {
                e.printStackTrace();
            }
            loggedIn = false;
            // Restores the status bar color set by showLogoutPopup, hides the overlay, shows the
            // logout toast and finishes the activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof BaseStatusBarActivity) {
                        ((BaseStatusBarActivity) getActivity()).applyFullAlphaColor();
                    }
                    logoutLayout.setVisibility(View.GONE);
                    CommonUtils.showToast("已注销", false);
                    getActivity().finish();
                }
            });
            break;

        case R.id.setting_back:
            getActivity().finish();
            break;

        case R.id.setting_feedback:
            TerminalActivity.start(getActivity(), FeedbackFragment.class, null);
            break;

        case R.id.setting_check_new:
            //auto update
            showUpdateInfo();
            break;

        case R.id.setting_logout_btn:
            // runOnUiThread runs the action at once when called from the UI thread, where click
            // handlers run.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showLogoutPopup();
                }
            });
            break;

        case R.id.setting_configure:
            TerminalActivity.start(getActivity(), DebugIpFragment.class, null);
            break;

        case R.id.push_configure:
            TerminalActivity.start(getActivity(), PushConfigFragment.class, null);
            break;

        case R.id.cancle_logout:
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() instanceof BaseStatusBarActivity) {
                        ((BaseStatusBarActivity) getActivity()).applyFullAlphaColor();
                    }
                    logoutLayout.setVisibility(View.GONE);
                }
            });

            break;
        //auto update
        case R.id.upload_btn:
            // With an empty URL the tap does nothing and the panel stays open. Otherwise
            // CommonUtils.startDownload starts the download and the panel closes.
            if (!TextUtils.isEmpty(updateUrl)){
                CommonUtils.startDownload(updateUrl, getActivity());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadLayout.setVisibility(View.GONE);
                    }
                });
            }
            break;
        //auto update
        case R.id.close_upload_btn:
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadLayout.setVisibility(View.GONE);
                }
            });
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The request starts before onCreateView, so the update fields can still hold their
        // defaults when the views are first shown.
        super.onCreate(savedInstanceState);
        // auto update
        requestUpdateInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting_main_fragment_layout, null);
        loggedIn = DeviceInfo.userId > 0;
        initViews();
        return view;
    }
}

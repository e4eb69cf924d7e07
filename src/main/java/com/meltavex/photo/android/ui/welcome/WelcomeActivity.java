/*
 * Shows a full-screen splash layout and, one second after creation, opens HomepageActivity with no
 * transition and finishes itself. During creation it also activates the client with the server
 * once per app version. It compares the current version name with the one saved under
 * "activate_version" in the default shared preferences. If they differ, it sends the telephony
 * device ID, or the MAC address when that ID is empty, through PhotoApi.activateClient. Only a
 * response whose "result" is 1 saves the version, so a failed activation is tried again on the
 * next launch.
 */
package com.meltavex.photo.android.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.pfiwth.photo.android.htytCY.Wc;
import com.meltavex.photo.android.base.AppInfo;
import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

public class WelcomeActivity extends BaseStatusBarActivity {

    /** 欢迎动画开始至结束的时间 */
    private final int delayMillis = 1000;
    /**
     * Created in onCreate and used only to delay launchTask by delayMillis.
     */
    private Handler handler;
    /**
     * Assigned in onCreate before initStatusBar reads it; the activation callback writes the
     * activated version here.
     */
    SharedPreferences preferences;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //jni 环境初始化
        Wc.setContext(base);
        // Loads the native library "state" as soon as the base context is attached, which is
        // before onCreate runs.
        System.loadLibrary("state");
    }

    @Override
    protected View createCustomContent() {
        customContentView = View.inflate(this, R.layout.welcome_activity_layout, null);
        return customContentView;
    }

    @Override
    public void onBackPressed() {
        // Back presses do not reach the superclass; they are passed to Wc.onBackPressed with this
        // activity.
        Wc.onBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        handler = new Handler();
        // The homepage opens after 1000 ms whether or not the activation request has answered.
        handler.postDelayed(launchTask, delayMillis);
        initStatusBar();
    }

    /**
     * Disables the transition animation with (0, 0), then finishes so that going back from the
     * homepage does not return to the splash screen.
     */
    private Runnable launchTask = new Runnable() {
        public void run() {
            Intent intent = new Intent(WelcomeActivity.this, HomepageActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs at most one activation per version name. For example, a stored "2.1" with current "2.1"
     * returns at once, while a stored null or "2.0" sends a request.
     */
    private void initStatusBar() {
        final String version = AppInfo.getVersionName();
        String lastVersion = preferences.getString("activate_version", null);
        if (!TextUtils.isEmpty(lastVersion) && lastVersion.equals(version)) {
            return;
        }

        final TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = teleManager.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            // A null or empty telephony ID falls back to DeviceInfo.getMacAddress.
            deviceId = DeviceInfo.getMacAddress();
        }
        PhotoApi.activateClient(deviceId, 1, new ResponseListener() {
            @Override
            public void onResponse(HttpRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    Log.d("Activation", "激活结果 = " + response.toJsonString());
                    // The number is cast to int, so 1.0 counts as success. Any other result leaves
                    // the stored version unchanged. commit writes synchronously.
                    if ((int) ((JsonObject) response).getNumber("result") == 1) {
                        preferences.edit().putString("activate_version", version)
                                .commit();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}

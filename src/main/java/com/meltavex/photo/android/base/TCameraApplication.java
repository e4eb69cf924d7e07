/*
 * Keeps the process's single application instance, a main-looper Handler and the main thread in
 * static fields, set in attachBaseContext so they exist before onCreate. onCreate installs the
 * crash handler with this object as its config, points PhotoApi at the stored server setting, then
 * restores the upload queue. The duplicate getters return the same objects under different names.
 */
package com.meltavex.photo.android.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meltavex.photo.android.queue.QueueTaskExecutor;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.utils.CrashHandler;
import com.meltavex.photo.android.utils.CrashReporterConfig;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.net.PhotoApi;

/**
 * The application: one instance and one main-thread handler, reached by every class through the
 * static accessors below. They are set in attachBaseContext, before any other class runs.
 */
public class TCameraApplication extends Application implements CrashReporterConfig {
    private static TCameraApplication instance;
    private static Handler mainHandler;
    private static Thread mainThread;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // The handler is bound to the main looper explicitly, so anything posted to it from any
        // thread runs on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        mainThread = Looper.getMainLooper().getThread();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this, this);
        // The API base URL is the "ip" setting (the debug screen writes it); unset, PhotoApi's own.
        PhotoApi.baseUrl = SettingsStore.getInstance().getIp();
        // Puts the stored upload groups back into the queue and sends them.
        QueueTaskExecutor.getInstance().recover();
    }

    public static TCameraApplication getInstance() {
        return instance;
    }

    public static Application getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Compare this with Thread.currentThread() to tell whether a caller is on the main thread.
     */
    public static Thread getMainThread() {
        return mainThread;
    }

    /** No upload address: the crash log is kept in a time-stamped file. */
    @Override
    public String getReportUrl() {
        return null;
    }

    /** The signed-in user, written into the crash log. */
    @Override
    public String getReportToken() {
        // userId is read when the log is written, so it names whoever is signed in at crash time;
        // a signed-out user gives uid=0.
        return "uid=" + DeviceInfo.userId;
    }
}

/*
 * A started, unbound service whose callbacks mostly log; start() launches it from an Activity, and
 * onDestroy ends the whole app process.
 */
package com.meltavex.photo.android.publisher.photo;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meltavex.photo.android.utils.CommonUtils;

public class UploadService extends Service {

    public static void start(Activity activity) {
        CommonUtils.logWithCaller("start");
        Intent uploadServiceIntent = new Intent(activity, UploadService.class);
        activity.startService(uploadServiceIntent);
    }

    /**
     * Returning null means clients cannot bind; the service is used only through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        CommonUtils.logWithCaller("onBind " + UploadService.this);
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kills the current process after super.onDestroy, so everything running in this process
        // goes down with the service.
        android.os.Process.killProcess(android.os.Process.myPid());
        CommonUtils.logWithCaller("onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonUtils.logWithCaller("onStartCommand " + UploadService.this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
    	CommonUtils.logWithCaller("onUnbind");
    	return super.onUnbind(intent);
    }

}

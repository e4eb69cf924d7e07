/*
 * Starts a network detection only when at least 24 hours (86400000 ms) have passed since the last
 * recorded one. The last run time is cached in static fields shared by all instances and persisted
 * in SharedPreferences, so it survives restarts. detect does an unlocked quick check first. Inside
 * the lock it loads the stored time, rechecks the interval and connectivity, and saves the new
 * time. Only then does it start NetworkDetector.startDetection on a background thread.
 */
package com.meltavex.networkdetection;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.meltavex.networkdetection.model.DetectionCallback;
import com.meltavex.networkdetection.core.NetworkDetector;
import com.meltavex.networkdetection.core.NetworkUtils;
import com.meltavex.networkdetection.probe.DetectCallback;

public class DailyNetworkDetector implements DetectCallback {

	private static SharedPreferences prefs;
	
    /**
     * Zero means the persisted time has not been loaded yet in this process, so the first call
     * always passes the quick check below.
     */
    private static long lastDetectTime = 0;
    
    private static long elapsedTime = 0;
	
	public DailyNetworkDetector(){
		
	}
	
	@Override
	public void detect(final Context context, final DetectionCallback callback) {
		/* 间隔超过24小时候再次探测网络，每个lb在1天内只要探测一次。 */

        /*
        1、获取lastDetectTime
        2、判断lastDetectTime是否超过一天
        3、如果超过一天则开启另一线程，开始探测网络
        * */
        Log.i("-->zhang.san","lastDetectTime = "+lastDetectTime);

		if((System.currentTimeMillis() - lastDetectTime < 86400000L) || context == null){
			return;
        }
		
		synchronized ("a") {
            // The stored time is read only once. Later calls rely on the in-memory copy, which is
            // updated on every run.
            if (lastDetectTime == 0) {
                prefs = context.getSharedPreferences("lastNetworkDetectTime", Context.MODE_PRIVATE);
                lastDetectTime = prefs.getLong("networkDetectTime", 0);
            }
		
            elapsedTime = ( System.currentTimeMillis() - lastDetectTime );
            if(elapsedTime < 86400000L){
                return;
            }
	
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            if (prefs == null) {
                prefs = context.getSharedPreferences("lastNetworkDetectTime", Context.MODE_PRIVATE);
            }

            // The new time is committed synchronously before the thread starts, so calls that
            // follow are throttled even if detection is still running.
            prefs.edit().putLong("networkDetectTime", System.currentTimeMillis()).commit();
            lastDetectTime = prefs.getLong("networkDetectTime", 0);

            new Thread(new Runnable() {
                public void run() {
                    Log.i("-->zhang.san", "6、收集网络信息");
                    NetworkDetector.startDetection(context, callback);
                }
            }).start();
		}
		
	}

}

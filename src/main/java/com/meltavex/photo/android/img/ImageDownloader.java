/*
 * Keeps process-wide network state for image downloads. A static broadcast receiver updates
 * networkAvailable and proxyHost on each connectivity change, choosing an HTTP proxy from the APN
 * name. Each constructor counts the instance under the class lock and registers that receiver once
 * per process. Finalization decrements the count and unregisters the receiver when the count
 * reaches zero. Each instance also owns two fixed-size thread pools.
 */
package com.meltavex.photo.android.img;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.utils.CommonUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;

/**
 * Tracks network state and the WAP proxy for image downloads. Live instances are counted; the
 * shared network receiver is unregistered when the last instance is finalized.
 *
 */
public class ImageDownloader {

    /**
     * Stays true until a connectivity broadcast reports no connected network; only the receiver
     * writes it.
     */
    static boolean networkAvailable = true;
    /**
     * Volatile so that a value written by the receiver is seen by other threads; it is null when
     * the APN matches none of the WAP names.
     */
    static volatile HttpHost proxyHost = null;
    static BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A null active network, or one that is not connected, counts as offline, and the
            // proxy keeps its previous value in that case.
            if (info == null || !info.isConnected()) {
                Log.d("IMAGE_DOWNLOADER", "no network");
                networkAvailable = false;
            } else {
                networkAvailable = true;
                String apn = info.getExtraInfo();
                // Reset first, so that switching from a WAP APN to any other network drops the old
                // proxy.
                proxyHost = null;
                if (apn != null) {
                    Log.d("IMAGE_DOWNLOADER", "apn: " + apn);
                    // Lower-casing makes the match case-insensitive: "CMWAP" and "cmwap" pick the
                    // same proxy.
                    String lowerCaseApn = apn.toLowerCase();
                    // WAP access points go through the carrier proxy
                    if (lowerCaseApn.equals("cmwap") || lowerCaseApn.equals("uniwap")
                            || lowerCaseApn.equals("3gwap")) {
                        proxyHost = new HttpHost("10.0.0.172", 80, "http");
                    } else if (lowerCaseApn.equals("ctwap")) {
                        proxyHost = new HttpHost("10.0.0.200", 80, "http");
                    }
                }
                Log.d("IMAGE_DOWNLOADER", "proxy: " + proxyHost);
            }
        }
    };

    /**
     * Number of constructed instances not yet finalized; it is guarded by the ImageDownloader
     * class lock.
     */
    static int refCount = 0;
    static boolean receiverRegistered = false;

    /**
     * Three core threads with an unbounded queue, so the pool never grows past three and extra
     * tasks wait in the queue.
     */
    private final ThreadPoolExecutor mainExecutor = new ThreadPoolExecutor(3, 3, 30,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(2, 2, 5,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public ImageDownloader() {
        synchronized (ImageDownloader.class) {
            // If the application context is null, the flag stays false and the next constructor
            // tries to register again.
            if (!receiverRegistered) {
                Context context = TCameraApplication.getContext();
                if (context != null) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    context.registerReceiver(networkReceiver, filter);
                    receiverRegistered = true;

                    Log.d("IMAGE_DOWNLOADER", "register receiver");
                }
                // allowCoreThreadTimeOut exists from API 9, hence the check; it lets idle core
                // threads exit after the keep-alive time.
                if (CommonUtils.isSdkAtLeast(9)) {
                    mainExecutor.allowCoreThreadTimeOut(true);
                    mainExecutor.allowCoreThreadTimeOut(true);
                }

            }

            // The count rises even when registration failed, so that finalize decrements a
            // matching count.
            refCount++;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        synchronized (ImageDownloader.class) {
            refCount--;
            // Unregisters only when the last counted instance is finalized and a registration had
            // succeeded.
            if (refCount == 0 && receiverRegistered) {
                Context context = TCameraApplication.getContext();
                if (context != null) {
                    context.unregisterReceiver(networkReceiver);
                    Log.d("IMAGE_DOWNLOADER", "unregister receiver");
                }
            }
        }
    }
}

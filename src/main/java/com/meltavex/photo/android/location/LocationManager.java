/*
 * Picks a location provider from the platform's location service, registers one platform listener
 * for updates, and passes each fix, plus an optional geocoded address, to the app's listener. The
 * calls need an order: prepare() fetches the service, then setOptions() or configure() chooses the
 * provider, and setFlag() goes before setListener(), which starts the requests. The fields
 * service, provider and running are shared by every method. start() returns early without any of
 * these set, and deliver() drops fixes while running is false.
 */
package com.meltavex.photo.android.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Location client over the platform's location service. prepare() and configure() pick the
 * provider, setOptions() says whether GPS may be used and whether addresses are wanted,
 * setFlag(true) asks for a single fix; setListener() starts the requests, which stop after the
 * first fix when a single fix was asked for, or on stop().
 */
public class LocationManager {

    private final Context context;

    /**
     * Null until prepare() runs; while it is null, configure() and start() do nothing.
     */
    private android.location.LocationManager service;

    /**
     * Null until configure() finds a service, so a setListener() call made before then starts
     * nothing.
     */
    private String provider;

    private boolean useGps;

    private boolean needAddress;

    /**
     * Read by both start() and deliver(), so it must be set before setListener() to count for the
     * last known fix.
     */
    private boolean singleFix;

    private LocationListener listener;

    /**
     * Keeps start() from registering twice. deliver() drops any fix that arrives while this is
     * false.
     */
    private boolean running;

    /**
     * A single instance, so removeUpdates() in stop() unregisters the same object that
     * requestLocationUpdates() registered.
     */
    private final android.location.LocationListener platformListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationManager(Context context) {
        // Holds the application context when one exists; the geocoding thread uses this context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void prepare() {
        service = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Chooses GPS only when it was asked for and is enabled, then network if enabled, else
     * passive; with useGps false and network off, the result is passive.
     */
    public void configure() {
        if (service == null) {
            return;
        }
        if (useGps && service.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            provider = android.location.LocationManager.GPS_PROVIDER;
        } else if (service.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            provider = android.location.LocationManager.NETWORK_PROVIDER;
        } else {
            provider = android.location.LocationManager.PASSIVE_PROVIDER;
        }
    }

    public void setOptions(boolean useGps, boolean needAddress) {
        this.useGps = useGps;
        this.needAddress = needAddress;
        // Picks the provider again at once, but a request already running keeps its old provider,
        // because start() returns while running is true.
        configure();
    }

    public void setFlag(boolean singleFix) {
        this.singleFix = singleFix;
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
        start();
    }

    private void start() {
        if (service == null || provider == null || running) {
            return;
        }
        try {
            // The cached fix is read before registering, so it can be handed on in single-fix mode
            // without waiting for an update.
            Location last = service.getLastKnownLocation(provider);
            // Set before deliver(last) below, because deliver() ignores fixes while running is
            // false.
            running = true;
            // Asks for updates at most every 60000 ms or 100 m, with callbacks on the main looper.
            service.requestLocationUpdates(provider, 60000L, 100f, platformListener, Looper.getMainLooper());
            // Only single-fix mode uses the cached fix; continuous mode waits for the first real
            // update.
            if (last != null && singleFix) {
                deliver(last);
            }
        } catch (SecurityException e) {
            // location permission not granted: no fixes
            running = false;
        } catch (IllegalArgumentException e) {
            // An unknown provider also leaves nothing running.
            running = false;
        }
    }

    final void deliver(Location location) {
        if (!running || listener == null) {
            return;
        }
        // running turns false before the listener is called, so any later fix is dropped by the
        // check above.
        if (singleFix) {
            stop();
        }
        listener.onLocation(location.getLatitude(), location.getLongitude());
        if (needAddress && Geocoder.isPresent()) {
            // Geocoding waits on the network, so it runs off the main thread; the address comes
            // back on the main thread, as the fix does.
            final LocationListener target = listener;
            // Copies the fix into finals for the worker thread; target keeps the listener that was
            // current, even if setListener() changes it later.
            final double lat = location.getLatitude();
            final double lng = location.getLongitude();
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Asks for at most one result; an empty or null list means onAddress is
                        // never called.
                        List<Address> addresses = new Geocoder(context).getFromLocation(lat, lng, 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            final String address = addresses.get(0).getAddressLine(0);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    target.onAddress(address);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any geocoding failure is only printed, and no address follows.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        // Unregisters only while running. Calling stop() again, or before any start, just clears
        // the flag.
        if (service != null && running) {
            service.removeUpdates(platformListener);
        }
        running = false;
    }
}

/*
 * Callbacks for each fix's coordinates and, when asked for, its first address line.
 */
package com.meltavex.photo.android.location;

/**
 * Receives the fixes of a LocationManager, and the address of a fix when one was asked for.
 */
public interface LocationListener {

    void onLocation(double lat, double lng);

    void onAddress(String address);
}

/*
 * Process-wide map from a local photo path to its server url, held in a static field; put and get
 * both lock on the class.
 */
package com.meltavex.photo.android.img.recycling;

import java.util.HashMap;
import java.util.Map;

/** Remembers the server url a local photo got when it was uploaded. */
public class ImageUrlCache {
    /**
     * Entries are never removed. A second put for the same path replaces the url, and get returns
     * null for a path never put.
     */
    private static final Map<String, String> urls = new HashMap<String, String>();

    public static synchronized void put(String localPath, String url) {
        urls.put(localPath, url);
    }

    public static synchronized String get(String localPath) {
        return urls.get(localPath);
    }
}

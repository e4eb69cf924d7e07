/*
 * Static slot for one face tracker, null until setFaceTracker is called; a later call replaces it.
 */
package com.meltavex.filter.gpuimage;

import com.meltavex.filter.gpuimage.face.FaceTracker;

/**
 * The face tracker of the photo editor, which FaceRegionCache uses to find faces in stills.
 */
public class FaceTrackerHolder {
    private static FaceTracker faceTracker;

    public static void setFaceTracker(FaceTracker tracker) {
        faceTracker = tracker;
    }

    public static FaceTracker getFaceTracker() {
        return faceTracker;
    }
}

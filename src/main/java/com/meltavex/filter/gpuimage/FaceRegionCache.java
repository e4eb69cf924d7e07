/*
 * Static, process-wide storage of rectangles, so every caller shares one copy. detectFaceRect runs
 * the tracker kept by FaceTrackerHolder on a bitmap and copies out the first face. The setters
 * keep the caller's arrays as they are.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;

import com.meltavex.filter.gpuimage.face.FaceTracker;

/**
 * Face and border rectangles shared between the Christmas looks, the camera and the saved photo,
 * each {x, y, width, height} in 0..1 of the image.
 */
public class FaceRegionCache {
    /**
     * Final and never replaced, so the reference from getFaceData stays valid for the life of the
     * process.
     */
    private static final float[] faceData = new float[4];
    private static float[] topRect = new float[4];
    private static float[] bottomRect = new float[4];
    private static boolean flipped;

    public static void setFlipped(boolean flip) {
        flipped = flip;
    }


    /**
     * The shared face rectangle itself; writes to it are seen by every reader.
     */
    public static float[] getFaceData() {
        return faceData;
    }

    /**
     * Finds the first face in the bitmap with the editor's face tracker: {x, y, width, height} in
     * pixels, or null without a tracker or a face.
     */
    public static int[] detectFaceRect(Bitmap bitmap) {
        FaceTracker tracker = FaceTrackerHolder.getFaceTracker();
        if (tracker == null) {
            return null;
        }
        // Detection runs on this bitmap before the results are read, so the rectangles and count
        // describe it.
        tracker.detectFaces(bitmap);
        int[] rects = tracker.getFaceRects();
        // A first face needs a positive count and at least four ints.
        if (tracker.getFaceCount() <= 0 || rects == null || rects.length < 4) {
            return null;
        }
        // A copy, so the next detection does not change a result already returned.
        return new int[]{rects[0], rects[1], rects[2], rects[3]};
    }

    public static void setTopRect(float[] rect) {
        // Keeps the caller's array, not a copy; setBottomRect does the same.
        topRect = rect;
    }


    public static void setBottomRect(float[] rect) {
        bottomRect = rect;
    }

}

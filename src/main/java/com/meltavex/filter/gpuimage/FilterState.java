/*
 * Keeps the camera preview's rendering choices in static fields, so there is one value for the
 * whole process and no instance is needed. The face rectangle itself is held by FaceRegionCache:
 * setFace writes into the array it returns, and getFaceData reads it back.
 */
package com.meltavex.filter.gpuimage;

/**
 * What the camera preview renders with: the look, the flags the camera screen sets, and the face
 * the live tracker last found (FaceRegionCache's face rectangle), which the camera saves with a
 * photo for the hat of the MERRY look.
 */
public class FilterState {
    /**
     * The hat of the MERRY look: NONE draws it from the saved rectangle only, FACE puts it on the
     * tracked face (CameraSettings hat numbers above 1).
     */
    public enum Hat {
        /**
         * getId yields 0 and 2. No constant here carries 1.
         */
        NONE(0), FACE(2);

        private final int id;

        Hat(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Plain static fields with no locking or volatile, written only by the setters below.
     */
    private static boolean square;
    private static FilterType filterType = FilterType.NORMAL;
    private static boolean horizontalFlip;
    private static boolean beautify;
    private static boolean previewing;
    private static Hat hat = Hat.NONE;

    public static void setSquare(boolean isSquare) {
        square = isSquare;
    }


    public static void setFilterType(FilterType type) {
        filterType = type;
    }


    public static void setHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
    }


    public static void setBeautify(boolean enabled) {
        beautify = enabled;
    }


    public static void setPreviewing(boolean isPreviewing) {
        previewing = isPreviewing;
    }


    public static float[] getFaceData() {
        return FaceRegionCache.getFaceData();
    }

    /**
     * Stores a tracked face as {x, y, width, height} in 0..1 of a frame of width x height, and
     * puts the hat on it; a null rect takes the hat off and keeps the last rectangle.
     */
    public static void setFace(int[] rect, int width, int height) {
        // Any bad input, including a zero-sized frame that would otherwise divide by zero, only
        // clears the hat. The stored rectangle is left as it was.
        if (rect == null || rect.length < 4 || width <= 0 || height <= 0) {
            hat = Hat.NONE;
            return;
        }
        float[] faceData = FaceRegionCache.getFaceData();
        // The cast comes before the division, since integer division would give 0. Example: rect
        // {100, 150, 200, 300} in a 400 x 600 frame becomes {0.25, 0.25, 0.5, 0.5}.
        faceData[0] = (float) rect[0] / width;
        faceData[1] = (float) rect[1] / height;
        faceData[2] = (float) rect[2] / width;
        faceData[3] = (float) rect[3] / height;
        hat = Hat.FACE;
    }

    public static Hat getHat() {
        return hat;
    }
}

/*
 * Runnable posted by refreshFaceView that reads the tracker's face values and count, maps them to
 * screen pixels with mapFaceRects, and hands them to the FaceView if one is set.
 */
package com.meltavex.photo.android.publisher.camera;

class FaceUpdateTask implements Runnable {
    final CameraManager manager;

    FaceUpdateTask(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        int[] faceRects = this.manager.faceTracker.getFaceRects();
        if (this.manager.faceView != null) {
            this.manager.faceView.setFaces(this.manager.mapFaceRects(faceRects), this.manager.faceTracker.getFaceCount());
        }
    }
}

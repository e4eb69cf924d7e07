/*
 * Capture callback handed to Camera.takePicture. It stores the JPEG bytes in pictureData for
 * savePhoto, disables the orientation listener and stops the preview on models matched by
 * stopPreviewOnCapture. It then signals onClose to the listener.
 */
package com.meltavex.photo.android.publisher.camera;

import android.hardware.Camera;

class PictureTakenCallback implements Camera.PictureCallback {
    final CameraManager manager;

    PictureTakenCallback(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        this.manager.pictureData = data;
        this.manager.orientationListener.disable();
        if (this.manager.stopPreviewOnCapture) {
            this.manager.camera.stopPreview();
        }
        if (this.manager.pictureListener != null) {
            this.manager.pictureListener.onClose();
        }
    }
}

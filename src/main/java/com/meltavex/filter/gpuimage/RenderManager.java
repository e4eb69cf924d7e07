/*
 * Front end for filtering on the GPU. It owns a CameraRenderer attached to a GLSurfaceView, feeds
 * it a still bitmap or camera preview frames, swaps the active FilterProcessor, and passes face
 * events on through a FaceTracker. processBitmap renders a bitmap offscreen at full size on the
 * calling thread with the current filter, then hands the filter and image back to the view
 * renderer. setGLSurfaceView has to be called before setUpCamera, and requestRender does nothing
 * until a view is attached.
 */
package com.meltavex.filter.gpuimage;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.meltavex.filter.gpuimage.face.FaceTracker;
import com.meltavex.filter.gpuimage.event.FaceEventListener;

import java.util.concurrent.Semaphore;

public class RenderManager {
    /**
     * The active filter, shared by the view renderer and by processBitmap's offscreen renderer.
     */
    FilterProcessor filter;
    private final CameraRenderer cameraRenderer;
    private final Context context;
    private GLSurfaceView surfaceView;
    /**
     * The last bitmap given to setBitmap; processBitmap puts it back on the view renderer and
     * getResult renders it.
     */
    private Bitmap image;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private FaceTracker outputHolder;
    CameraRenderer secondaryRenderer = null;

    /**
     * Throws IllegalStateException when the device reports less than OpenGL ES 2.0. 0x20000
     * encodes major version 2 in the upper 16 bits.
     */
    public RenderManager(final Context context) {

        if (!isGlEs2Supported(context)) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }
        this.context = context;
        filter = new FilterProcessor();
        cameraRenderer = new CameraRenderer(filter);
        outputHolder = new FaceTracker(context);
        cameraRenderer.setFaceTracker(outputHolder);

    }

    private void loadBitmap(final Bitmap bitmap, final boolean manageBitmap) {
        // requestRender then redraws the view, which renders only on demand until a camera is set
        // up.
        cameraRenderer.setImage(bitmap, manageBitmap);
        requestRender();
    }

    @TargetApi(11)
    private void setupCameraPreview(final Camera cam) {
        cameraRenderer.setUpCamera(cam);
    }

    private boolean isGlEs2Supported(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return (info.reqGlEsVersion >= 0x20000);
    }

    public FaceTracker getFaceTracker() {
        return outputHolder;
    }

    public void setBitmap(final Bitmap bitmap) {
        loadBitmap(bitmap, false);
        image = bitmap;
    }

    /**
     * setGLSurfaceView must be called first, since surfaceView is dereferenced here. Rendering
     * switches to continuous so every preview frame is drawn.
     */
    public void setUpCamera(final Camera camera, final int screenRotation, final boolean flipVertical, final boolean flipHorizontal) {
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        cameraRenderer.setCameraActive(true);
        // Above API 10 the renderer sets up the camera itself. On older versions, preview frames
        // arrive through the renderer as a Camera.PreviewCallback, and preview starts here.
        if (Build.VERSION.SDK_INT > 10) {
            setupCameraPreview(camera);
        } else {
            camera.setPreviewCallback(cameraRenderer);
            camera.startPreview();
        }
        // Only 90, 180 and 270 change the rotation; any other value stays NORMAL.
        Rotation r = Rotation.NORMAL;
        switch (screenRotation) {
            case 90:
                r = Rotation.ROTATION_90;
                break;
            case 180:
                r = Rotation.ROTATION_180;
                break;
            case 270:
                r = Rotation.ROTATION_270;
                break;
        }

        cameraRenderer.setRotation(r, flipVertical, flipHorizontal);

        // The face tracker gets orientation 0 when flipping horizontally, otherwise 1.
        if(flipHorizontal)
        {
            outputHolder.orientation=0;
        }
        else
        {
            outputHolder.orientation=1;
        }
    }

    /**
     * Sets the GLSurfaceView which will display the preview.
     */
    public void setGLSurfaceView(final GLSurfaceView view) {
        surfaceView = view;
        // The client version must be set before setRenderer, and setRenderMode is only allowed
        // after it, so these calls must keep this order.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(cameraRenderer);
        // Renders only on demand until setUpCamera switches to continuous mode.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        surfaceView.requestRender();
    }

    public void setFaceEventListener(FaceEventListener faceEventListener) {
        cameraRenderer.addFaceEventListener(faceEventListener);
    }

    public void setFilter(FilterProcessor filter) {
        this.filter = filter;
        cameraRenderer.setFilter(this.filter);
        // Redraws so the new filter shows even while the view renders only on demand.
        requestRender();
    }

    /**
     * Passing false does nothing; disabling goes through resetCamera.
     */
    public void setRendering(boolean enable) {
        if (enable)
            cameraRenderer.setPreviewEnabled(true);
    }

    /**
     * When a view is attached, the filter is destroyed on the GL thread, and this blocks until
     * that draw has run. An interrupt skips the wait and carries on. src is then rendered
     * offscreen at its own size with a fresh renderer, and the filter is destroyed again
     * afterwards.
     */
    public Bitmap processBitmap(Bitmap src) {
        if (surfaceView != null) {
            // The view renderer's image is dropped first and restored from image at the end.
            cameraRenderer.deleteImage();
            final Semaphore s = new Semaphore(0);
            // The filter's GL objects belong to the view's context, so they are freed on its GL
            // thread before the same filter is used in the offscreen context. The caller blocks on
            // the semaphore, so this must not run on that GL thread, where the draw could never
            // happen.
            cameraRenderer.runOnDraw(new Runnable() {
                @Override
                public void run() {
                    filter.destroy();
                    s.release();
                }
            });
            requestRender();
            try {
                s.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A separate renderer draws the offscreen frame, which leaves the view renderer's settings
        // alone. Only its flip flags are copied, with no rotation.
        CameraRenderer mainRender = new CameraRenderer(this.filter);
        mainRender.setOutputRotation(Rotation.NORMAL, cameraRenderer.isFlippedHorizontally(), cameraRenderer.isFlippedVertically());
        mainRender.setScaleType(scaleType);

        // The pbuffer matches src, so the result has src's width and height; its context becomes
        // current on this thread.
        OffscreenRenderer offscreenRenderer = new OffscreenRenderer(src.getWidth(), src.getHeight());
        offscreenRenderer.setRenderer(mainRender);

        mainRender.setImage(src, false);

        Bitmap result = offscreenRenderer.getBitmap();
        // The filter is freed in the offscreen context before that context is destroyed, and the
        // temporary image is deleted as well.
        this.filter.destroy();
        mainRender.deleteImage();
        offscreenRenderer.destroy();

        // Handing the filter back to the view renderer and restoring the last image lets the
        // preview carry on after the offscreen pass.
        cameraRenderer.setFilter(this.filter);
        if (image != null) {
            cameraRenderer.setImage(image, false);
        }
        requestRender();
        return result;
    }

    public void requestRender() {
        if (surfaceView != null)
            surfaceView.requestRender();
    }

    public void resetCamera(boolean disable) {
        if (disable)
            cameraRenderer.setPreviewEnabled(false);
    }

    public void pausePreview() {
        cameraRenderer.setCameraActive(false);
    }

    /**
     * Uses the bitmap last passed to setBitmap; without one, src is null and processBitmap fails on
     * getWidth.
     */
    public Bitmap getResult() {
        return processBitmap(image);
    }


}

/*
 * Renders either a still bitmap or live camera frames through one FilterProcessor on a
 * GLSurfaceView. Calls from other threads queue GL work in runOnDraw, and onDrawFrame drains that
 * queue before drawing, so uploads and filter swaps happen on the GL thread. Preview frames travel
 * from the camera thread through RGBA conversion and face tracking to a queued texture upload.
 * adjustImageScaling rewrites the shared vertex and texture buffers whenever rotation, output size
 * or image size changes.
 */
package com.meltavex.filter.gpuimage;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.meltavex.filter.gpuimage.event.FaceEventListener;
import com.meltavex.filter.gpuimage.face.FaceTracker;
import com.meltavex.filter.gpuimage.facetracking.TextureRotationUtil;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a bitmap or the camera preview through a FilterProcessor. Preview frames are converted
 * to RGBA, handed to the face tracker and its listeners, and uploaded on the GL thread. GL work
 * queued with runOnDraw runs at the start of the next frame.
 */
public class CameraRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback {
    private FilterProcessor filter;
    /**
     * Guarded by its own lock; filled from any thread and emptied oldest first by onDrawFrame.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
    /**
     * Both buffers are allocated once, refilled in place by adjustImageScaling and passed to every
     * draw.
     */
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    private final List<FaceEventListener> faceEventListeners = new LinkedList<FaceEventListener>();
    private FaceTracker faceTracker;
    private IntBuffer rgbBuffer;
    private SurfaceTexture surfaceTexture;
    private int inputTexture = OpenGlUtils.NO_TEXTURE;
    private int outputWidth;
    private int outputHeight;
    private int imageWidth;
    private int imageHeight;
    private Rotation rotation = Rotation.NORMAL;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    /**
     * False at start, so preview frames are handed back untouched until setCameraActive(true) is
     * called.
     */
    private boolean cameraActive;
    private boolean previewEnabled = true;

    /**
     * Image and output sizes are still zero here, so setRotation only fills the buffers with the
     * plain quad and the rotation's texture coordinates.
     */
    public CameraRenderer(final FilterProcessor filter) {
        this.filter = filter;
        cubeBuffer = FilterChain.floatBuffer(FilterChain.CUBE);
        textureBuffer = FilterChain.floatBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);
        setRotation(Rotation.NORMAL, false, false);
    }

    public void setFaceTracker(FaceTracker tracker) {
        faceTracker = tracker;
    }

    public void addFaceEventListener(FaceEventListener listener) {
        faceEventListeners.add(listener);
    }

    @Override
    public void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.init();
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // The filter's program is made current before the filter gets the new size, and the
        // scaling is then redone for the new aspect.
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
        adjustImageScaling();
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Queued work runs before drawing so that a new filter or texture applies to this frame.
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        // With the camera inactive the frame is always drawn; while it is active, the frame is
        // drawn only when previewEnabled is true.
        if (previewEnabled || !cameraActive) {
            filter.onDraw(inputTexture, cubeBuffer, textureBuffer);
        }
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }

    /**
     * Frames are dropped while queued GL work is pending or the camera is paused.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (!cameraActive) {
            camera.addCallbackBuffer(data);
            return;
        }
        final Camera.Size previewSize = camera.getParameters().getPreviewSize();
        // Reallocated only when the preview size changes; 640 by 480 needs 307200 ints, one per
        // pixel.
        if (rgbBuffer == null || rgbBuffer.capacity() != previewSize.width * previewSize.height) {
            rgbBuffer = IntBuffer.allocate(previewSize.width * previewSize.height);
        }
        // While anything is queued, including a previous frame's upload that reads this same
        // array, the frame is skipped and its buffer returned, so the array is not overwritten
        // while an upload waits.
        if (!runOnDraw.isEmpty()) {
            camera.addCallbackBuffer(data);
            return;
        }
        GPUImageNativeLibrary.YUVtoRBGA(data, previewSize.width, previewSize.height, rgbBuffer.array());
        trackFaces(rgbBuffer.array(), previewSize.width, previewSize.height);
        runOnDraw(new Runnable() {
            public void run() {
                inputTexture = OpenGlUtils.loadTexture(rgbBuffer, previewSize, inputTexture);
                // The camera's byte buffer is handed back only after the upload has read the
                // pixels.
                camera.addCallbackBuffer(data);
                if (imageWidth != previewSize.width || imageHeight != previewSize.height) {
                    imageWidth = previewSize.width;
                    imageHeight = previewSize.height;
                    adjustImageScaling();
                }
            }
        });
    }

    /**
     * Runs the tracker on the frame, shares the first face with FilterState and tells the
     * listeners.
     */
    void trackFaces(int[] rgba, int width, int height) {
        if (faceTracker == null) {
            return;
        }
        faceTracker.trackFaces(rgba, width, height);
        // With no face, null is passed in place of the rects.
        FilterState.setFace(faceTracker.getFaceCount() > 0 ? faceTracker.getFaceRects() : null, width, height);
        for (FaceEventListener listener : faceEventListeners) {
            listener.onEvent();
        }
    }

    /**
     * The preview goes to a SurfaceTexture that is never shown; frames are drawn from the
     * preview callback.
     */
    @TargetApi(11)
    public void setUpCamera(final Camera camera) {
        // Queued because glGenTextures needs the current GL context, which the render thread
        // holds.
        runOnDraw(new Runnable() {
            public void run() {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                surfaceTexture = new SurfaceTexture(textures[0]);
                try {
                    camera.setPreviewTexture(surfaceTexture);
                    camera.setPreviewCallback(CameraRenderer.this);
                    camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setCameraActive(boolean active) {
        cameraActive = active;
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    public void setFilter(final FilterProcessor filter) {
        runOnDraw(new Runnable() {
            public void run() {
                // The old filter is destroyed only when a different one replaces it, so setting
                // the same filter again just reinitialises it and resizes it to the current
                // output.
                final FilterProcessor oldFilter = CameraRenderer.this.filter;
                CameraRenderer.this.filter = filter;
                if (oldFilter != null && oldFilter != filter) {
                    oldFilter.destroy();
                }
                CameraRenderer.this.filter.init();
                GLES20.glUseProgram(CameraRenderer.this.filter.getProgram());
                CameraRenderer.this.filter.onOutputSizeChanged(outputWidth, outputHeight);
            }
        });
    }

    public void deleteImage() {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glDeleteTextures(1, new int[]{inputTexture}, 0);
                inputTexture = OpenGlUtils.NO_TEXTURE;
            }
        });
    }

    /**
     * An odd width is padded with one transparent column before upload.
     */
    public void setImage(final Bitmap bitmap, final boolean recycle) {
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            public void run() {
                Bitmap resizedBitmap = null;
                // A 301-pixel-wide image is drawn at the left of a new 302-wide ARGB_8888 bitmap,
                // whose extra column stays transparent.
                if (bitmap.getWidth() % 2 == 1) {
                    resizedBitmap = Bitmap.createBitmap(bitmap.getWidth() + 1, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    new Canvas(resizedBitmap).drawBitmap(bitmap, 0, 0, null);
                }
                inputTexture = OpenGlUtils.loadTexture(resizedBitmap != null ? resizedBitmap : bitmap, inputTexture, recycle);
                if (resizedBitmap != null) {
                    resizedBitmap.recycle();
                }
                // The recorded size is the unpadded one, so scaling ignores the extra column.
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                adjustImageScaling();
            }
        });
    }

    /**
     * Only stored; the new type takes effect at the next adjustImageScaling call, which follows a
     * rotation, surface or image change.
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Same as setRotation with the two flips in the other order.
     */
    public void setOutputRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        setRotation(rotation, flipVertical, flipHorizontal);
    }

    public void setRotation(final Rotation rotation, final boolean flipVertical, final boolean flipHorizontal) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        adjustImageScaling();
    }

    public boolean isFlippedHorizontally() {
        return flipHorizontal;
    }

    public boolean isFlippedVertically() {
        return flipVertical;
    }

    /**
     * Fits the image to the output: CENTER_CROP crops the texture coordinates, CENTER_INSIDE
     * shrinks the quad. Sides swap for quarter turns.
     */
    private void adjustImageScaling() {
        float outputWidth = this.outputWidth;
        float outputHeight = this.outputHeight;
        // For a quarter turn the output's sides swap, so a 1080 by 1920 surface is treated as 1920
        // by 1080.
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            outputWidth = this.outputHeight;
            outputHeight = this.outputWidth;
        }
        float[] cube = FilterChain.CUBE.clone();
        float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // While any size is still zero, the buffers keep the plain quad and unscaled coordinates,
        // and no division by zero happens.
        if (imageWidth > 0 && imageHeight > 0 && outputWidth > 0 && outputHeight > 0) {
            // Worked case: output 1080 by 1920, image 640 by 480. ratio is max(1.6875, 4) = 4,
            // ratioWidth is 2560 / 1080, about 2.370, and ratioHeight is 1920 / 1920 = 1.
            float ratio = Math.max(outputWidth / imageWidth, outputHeight / imageHeight);
            float ratioWidth = Math.round(imageWidth * ratio) / outputWidth;
            float ratioHeight = Math.round(imageHeight * ratio) / outputHeight;
            if (scaleType == ScaleType.CENTER_CROP) {
                // For that case distHorizontal is (1 - 0.4219) / 2, about 0.289, so x runs from
                // 0.289 to 0.711 and the middle 42% of the image width is shown; distVertical is
                // 0.
                float distHorizontal = (1 - 1 / ratioWidth) / 2;
                float distVertical = (1 - 1 / ratioHeight) / 2;
                for (int i = 0; i < textureCords.length; i += 2) {
                    // Each coordinate from getRotation is tested for exactly 0: 0 becomes the crop
                    // distance, and anything else becomes 1 minus it.
                    textureCords[i] = textureCords[i] == 0.0f ? distHorizontal : 1 - distHorizontal;
                    textureCords[i + 1] = textureCords[i + 1] == 0.0f ? distVertical : 1 - distVertical;
                }
            } else {
                // Any other scale type shrinks the quad. In the same case x stays full and y is
                // divided by 2.370, so the image fills the width and 42% of the height, with
                // cleared bars above and below.
                for (int i = 0; i < cube.length; i += 2) {
                    cube[i] = cube[i] / ratioHeight;
                    cube[i + 1] = cube[i + 1] / ratioWidth;
                }
            }
        }
        cubeBuffer.clear();
        cubeBuffer.put(cube).position(0);
        textureBuffer.clear();
        textureBuffer.put(textureCords).position(0);
    }

    /**
     * Any thread may call this; the runnable runs on the GL thread at the start of the next frame,
     * after the runnables queued before it.
     */
    public void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }
}

/*
 * Draws a GLSurfaceView.Renderer without a view. The constructor creates an EGL display, an
 * RGBA8888 ES 2.0 context and a pbuffer surface, and makes them current on the calling thread.
 * setRenderer runs the renderer's create and size callbacks, getBitmap draws and reads back one
 * frame, and destroy releases the EGL objects. Every call after the constructor must come from the
 * thread that built it, because the context is current only there.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

/**
 * Renders a GLSurfaceView.Renderer into an EGL pbuffer of width x height on the calling thread
 * and reads the frame back as a bitmap.
 */
public class OffscreenRenderer {
    private final int width;
    private final int height;
    /**
     * Null until setRenderer, and getBitmap returns null while it is.
     */
    private GLSurfaceView.Renderer renderer;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    public OffscreenRenderer(final int width, final int height) {
        this.width = width;
        this.height = height;
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only the first matching config is asked for, and it is used for both the context and the
        // pbuffer.
        EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, configs, 0, 1, numConfigs, 0);
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        int[] surfaceAttributes = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, configs[0], surfaceAttributes, 0);
        // The context is current from here on, so GL calls the renderer later makes on this thread
        // draw into the pbuffer.
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    /**
     * Creates the renderer's GL objects and sizes it to the pbuffer.
     */
    public void setRenderer(final GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // Null GL10 and EGLConfig arguments are passed, so the renderer must not use them.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    /**
     * Draws one frame and reads it back. GL rows run bottom-up in RGBA bytes, so rows are turned
     * over and red and blue swapped into ARGB.
     */
    public Bitmap getBitmap() {
        if (renderer == null) {
            return null;
        }
        renderer.onDrawFrame(null);
        int[] pixels = new int[width * height];
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                // The int read from RGBA bytes holds A, B, G, R from high byte to low, e.g.
                // 0xFF0000FF for opaque red. Alpha and green stay put while red and blue trade
                // places, giving 0xFFFF0000. Row y goes to row height - 1 - y, so with height 4
                // row 0 lands at row 3.
                argb[(height - 1 - y) * width + x] = (p & 0xff00ff00) | ((p & 0xff) << 16) | ((p >> 16) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    public void destroy() {
        // Releasing the current binding first lets the surface and context be freed at once rather
        // than only marked for deletion.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglTerminate(eglDisplay);
    }
}

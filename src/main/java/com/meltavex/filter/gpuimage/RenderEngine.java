/*
 * Holds one preset filter and an on-screen renderer that shows a bitmap through it, and can also
 * run the current filter over a bitmap offscreen to produce a new bitmap. Setting a bitmap or
 * filter forwards it to the on-screen renderer and asks the attached surface view to redraw.
 */
package com.meltavex.filter.gpuimage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class RenderEngine {
    public Bitmap image;
    private final GPUImageRenderer filterRenderer;
    private final Context context;
    private PresetFilter filter;
    private GLSurfaceView glSurfaceView;

    public RenderEngine(final Context context) {
        if (!isGlEs2Supported(context)) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }
        this.context = context;
        filter = new PresetFilter();

        filterRenderer = new GPUImageRenderer(this.filter,this.context);
    }

    private void loadBitmap(final Bitmap bitmap, final boolean flush) {
        filterRenderer.setImage(bitmap,flush);
        requestRender();
    }

    private boolean isGlEs2Supported(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // 0x20000 encodes version 2.0, since reqGlEsVersion keeps the major number in the upper 16
        // bits and the minor in the lower 16.
        return (info.reqGlEsVersion >= 0x20000);
    }

    /**
     * Does nothing while no surface view is attached.
     */
    public void requestRender() {
        if(glSurfaceView != null)
            glSurfaceView.requestRender();
    }

    public void setBitmap(final Bitmap bitmap) {
        loadBitmap(bitmap, false);
        image = bitmap;
    }

    public void setFilter(PresetFilter filter){
        this.filter = filter;
        filterRenderer.setFilter(this.filter);
        requestRender();
    }

    /**
     * Renders src at its own size through a separate renderer with normal rotation and the
     * on-screen flip settings. The renderer is bound to the offscreen target before the image is
     * set, and the filter, image and offscreen target are released before returning.
     */
    public Bitmap process(Bitmap src) {

        GPUImageRenderer privateRenderer = new GPUImageRenderer(this.filter);
        filterRenderer.setFilter(this.filter);
        privateRenderer.setRotation(Rotation.NORMAL, filterRenderer.flipHorizontal, filterRenderer.flipVertical);

        OffscreenRenderer offscreenRenderer = new OffscreenRenderer(src.getWidth(), src.getHeight());
        offscreenRenderer.setRenderer(privateRenderer);   // 绑定离屏渲染器

        privateRenderer.setImage(src,false);

        Bitmap result = offscreenRenderer.getBitmap();// 渲染输出

        filter.destroy();
        privateRenderer.deleteImage();
        offscreenRenderer.destroy();//释放渲染器与内存
        return result;
    }
}

/*
 * Chains filters through offscreen framebuffers. onInit initialises each pass. onOutputSizeChanged
 * makes one framebuffer and texture per pass except the last and records each texture as that
 * pass's outputTexture. onDraw feeds each pass's texture into the next. Nothing is drawn until a
 * size has been set, and onDestroy frees the GL objects and then the passes.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.facetracking.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * Runs its passes in order. Every pass but the last renders into a texture of its own, which is
 * the next pass's input and stays readable by later passes; the last pass draws to the target
 * that is bound when the chain draws.
 */
public class FilterChain extends ImageFilter {
    /**
     * The full-frame quad, bottom-left corner first, matching the corners of
     * TextureRotationUtil's coordinates.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Order matters: the index of each pass decides its framebuffer and input.
     */
    protected List<BaseImageFilter> filters;
    /**
     * One per pass except the last, index-aligned with filters and frameBufferTextures.
     */
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private final FloatBuffer glCubeBuffer;
    /**
     * Vertically flipped texture coordinates for passes that read a framebuffer texture.
     */
    private final FloatBuffer glTextureFlipBuffer;

    public FilterChain(List<BaseImageFilter> filters) {
        this.filters = filters;
        glCubeBuffer = floatBuffer(CUBE);
        glTextureFlipBuffer = floatBuffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true));
    }

    static FloatBuffer floatBuffer(float[] values) {
        // Direct, native-order storage of 4 bytes per float, as GL vertex attribute arrays need.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public List<BaseImageFilter> getFilters() {
        return filters;
    }

    @Override
    public void onInit() {
        for (BaseImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        // The framebuffers go first because each pass's outputTexture is reset before the passes
        // are destroyed.
        destroyFramebuffers();
        for (BaseImageFilter filter : filters) {
            filter.destroy();
        }
    }

    private void destroyFramebuffers() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
        for (BaseImageFilter filter : filters) {
            // Keeps passes from reading a texture that was just deleted.
            filter.outputTexture = OpenGlUtils.NO_TEXTURE;
        }
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // A size change rebuilds every framebuffer at the new size.
        destroyFramebuffers();
        int size = filters.size();
        for (BaseImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // With no passes frameBuffers stays null, so onDraw draws nothing.
        if (size < 1) {
            return;
        }
        // One pass gives empty, non-null arrays, so onDraw draws it straight to the bound target.
        frameBuffers = new int[size - 1];
        frameBufferTextures = new int[size - 1];
        for (int i = 0; i < size - 1; i++) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            frameBufferTextures[i] = OpenGlUtils.newTexture();
            // Allocates width x height RGBA storage, with no data, for the texture bound to
            // GL_TEXTURE_2D, which must be the new one.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            // Unbinds both, so the screen target is current again once setup ends.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Lets later passes sample this pass's result.
            filters.get(i).outputTexture = frameBufferTextures[i];
        }
    }

    /**
     * The first pass samples the input with the caller's coordinates; later passes sample a
     * framebuffer texture, whose first row is the bottom of the picture, so they read it with
     * the coordinates flipped and every pass stays upright.
     */
    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // Queued tasks run before the readiness check, so they run even when nothing can be drawn
        // yet.
        runPendingOnDrawTasks();
        // frameBuffers is null until onOutputSizeChanged has run with at least one pass.
        if (!isInitialized() || frameBuffers == null) {
            return;
        }
        int size = filters.size();
        int previousTexture = textureId;
        for (int i = 0; i < size; i++) {
            BaseImageFilter filter = filters.get(i);
            boolean isNotLast = i < size - 1;
            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                // Only sets the clear colour; no clear is issued here.
                GLES20.glClearColor(0, 0, 0, 0);
            }
            if (i == 0) {
                filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
            } else {
                // Every pass after the first draws the full-frame quad with flipped coordinates.
                filter.onDraw(previousTexture, glCubeBuffer, glTextureFlipBuffer);
            }
            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // The last pass's output stays on the bound target and is not fed on.
                previousTexture = frameBufferTextures[i];
            }
        }
    }
}

/*
 * Extends the two-input pass with a third sampler on unit 4, following the same pattern. Its
 * coordinates come from vertexShader(3), and its bitmap is kept until init, then uploaded once on
 * the GL thread. onDrawArraysPre binds it after the superclass's texture. The third texture has no
 * overlay source, so onDestroy deletes it whenever one exists.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.facetracking.TextureRotationUtil;

import java.nio.FloatBuffer;

/**
 * A pass with two extra textures: inputImageTexture2 on unit 3 and inputImageTexture3 on unit 4.
 * setParamBitmap fills the third; the second may come from the overlay pass.
 */
public class TwoInputFilter2 extends TwoInputFilter {
    public int thirdTextureCoordinateAttribute;
    public int thirdTextureUniform;
    public int thirdTexture = OpenGlUtils.NO_TEXTURE;
    public FloatBuffer thirdTextureCoordinatesBuffer;
    protected Bitmap thirdBitmap;

    public TwoInputFilter2(String fragmentShader) {
        this(vertexShader(3), fragmentShader);
    }

    public TwoInputFilter2(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        // Never flipped: setOverlayFilter only refills the second coordinate buffer.
        thirdTextureCoordinatesBuffer = FilterChain.floatBuffer(
                TextureRotationUtil.getRotation(Rotation.NORMAL, false, false));
    }

    @Override
    public void onInit() {
        super.onInit();
        thirdTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        thirdTextureUniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        GLES20.glEnableVertexAttribArray(thirdTextureCoordinateAttribute);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (thirdBitmap != null) {
            setThirdBitmap(thirdBitmap);
        }
    }

    public void setThirdBitmap(final Bitmap bitmap) {
        thirdBitmap = bitmap;
        if (bitmap == null || !isInitialized()) {
            return;
        }
        runOnDraw(new Runnable() {
            public void run() {
                // Same draw-time check as setBitmap: at most one texture until onDestroy, and a
                // recycled bitmap is skipped.
                if (thirdTexture == OpenGlUtils.NO_TEXTURE && !bitmap.isRecycled()) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    thirdTexture = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    @Override
    public void setParamBitmap(Bitmap bitmap) {
        setThirdBitmap(bitmap);
    }

    public void setWarpMaps(Bitmap second, Bitmap third) {
        setBitmap(second);
        setThirdBitmap(third);
    }

    @Override
    public void setBitmaps(Bitmap... bitmaps) {
        // Needs at least two maps, or the index throws ArrayIndexOutOfBoundsException; maps after
        // the second are ignored.
        setWarpMaps(bitmaps[0], bitmaps[1]);
    }

    @Override
    public void onDestroy() {
        // The superclass runs first and releases the second texture under its own ownership rule.
        super.onDestroy();
        if (thirdTexture != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{thirdTexture}, 0);
        }
        thirdTexture = OpenGlUtils.NO_TEXTURE;
    }

    @Override
    protected void onDrawArraysPre() {
        // The second texture is bound first on unit 3, then the third on unit 4, so neither
        // binding replaces the other.
        super.onDrawArraysPre();
        GLES20.glEnableVertexAttribArray(thirdTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, thirdTexture);
        GLES20.glUniform1i(thirdTextureUniform, 4);
        thirdTextureCoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(thirdTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0,
                thirdTextureCoordinatesBuffer);
    }
}
